/*
 * Binds the icon_content layout, whose LinearLayout root also serves as its content layout, plus
 * an icon image and a text view. inflate builds the tree and calls bind. bind looks up the icon
 * first and the text second, casting the root between them. A missing view ends bind with a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconContentBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final ImageView iconView;

    /**
     * When the binding comes from bind, this is the same object as rootView.
     */
    @NonNull public final LinearLayout contentLayout;

    @NonNull public final TextView textView;

    public IconContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
        @NonNull LinearLayout contentLayout, @NonNull TextView textView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params for the root without attaching it. With attachToParent
        // true, parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.icon_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconContentBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        missingId: {
            // The icon is looked up under ViewIds.badgeView, so if it is absent the message names
            // that id.
            id = ViewIds.badgeView;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // The root itself is the content layout, so no lookup or id change is needed here. A
            // root that is not a LinearLayout throws ClassCastException at this point, after the
            // icon was already found.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = ViewIds.subtitleText;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // contentLayout is passed twice and fills both rootView and contentLayout.
            return new IconContentBinding(contentLayout, iconView, contentLayout, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
