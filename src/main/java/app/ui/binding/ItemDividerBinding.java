/*
 * Wraps a row view whose root is a LinearLayout and looks up seven required child views by ID. It
 * keeps them in final fields so callers need not search the tree again. The static bind method
 * casts the root, resolves each child in a fixed order, and either returns a filled binding or
 * throws, naming the first missing child. getRoot hands back the same root object that bind
 * received.
 */
package app.ui.binding;

import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Every field is final and set once in the constructor, so one instance stays tied to one view
 * tree. The constructor checks nothing itself; only instances made through bind are known to hold
 * non-null references.
 */
public final class ItemDividerBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    /**
     * When built by bind, this is the very same object as rootLayout, because bind passes its cast
     * root for both arguments.
     */
    public final LinearLayout container;

    public final TextView subtitleText;

    public final TextView valueText;

    public final TextView hintText;

    public final TextView headerText;

    /**
     * The three divider fields are typed as plain View, so bind performs no cast on them and
     * accepts any view class under those IDs.
     */
    public final View dividerBottom;

    public final View dividerMiddle;

    public final View dividerTop;

    public ItemDividerBinding(LinearLayout rootLayout, LinearLayout container, TextView subtitleText, TextView valueText, TextView hintText, TextView headerText, View dividerBottom, View dividerMiddle, View dividerTop) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.headerText = headerText;
        this.dividerBottom = dividerBottom;
        this.dividerMiddle = dividerMiddle;
        this.dividerTop = dividerTop;
    }

    public static ItemDividerBinding bind(View root) {
        // The cast runs before any lookup, so a root of another class throws ClassCastException at
        // once, before any missing-view message can be built.
        final LinearLayout rootLayout = (LinearLayout) root;

        int id;
        // The first child view that cannot be found is reported by its resource name.
        missingId: {
            id = ViewIds.subtitleText;
            final TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.valueText;
            final TextView valueText = (TextView) ViewBindings.findChildViewById(root, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.hintText;
            final TextView hintText = (TextView) ViewBindings.findChildViewById(root, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.headerText;
            final TextView headerText = (TextView) ViewBindings.findChildViewById(root, id);
            if (headerText == null) {
                break missingId;
            }

            id = ViewIds.dividerBottom;
            final View dividerBottom = ViewBindings.findChildViewById(root, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = ViewIds.dividerMiddle;
            final View dividerMiddle = ViewBindings.findChildViewById(root, id);
            if (dividerMiddle == null) {
                break missingId;
            }

            id = ViewIds.dividerTop;
            final View dividerTop = ViewBindings.findChildViewById(root, id);
            if (dividerTop == null) {
                break missingId;
            }

            return new ItemDividerBinding(rootLayout, rootLayout, subtitleText, valueText, hintText, headerText, dividerBottom, dividerMiddle, dividerTop);
        }
        // Reached only through a break, with id still holding the last ID tried. If subtitleText
        // and valueText are found but hintText is null, id equals ViewIds.hintText and the message
        // names that entry. getResourceName returns the full package:type/entry form.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
