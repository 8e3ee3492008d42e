/*
 * Collects the views of one inflated action bar row layout into final fields so callers reach them
 * without repeated lookups. inflate builds the layout without attaching it, optionally adds it to
 * the parent by hand, then hands the root to bind; bind alone serves a root inflated elsewhere.
 * bind looks the eleven child views up in a fixed order and keeps the id of the current lookup in
 * one local, so the first missing view names itself in the exception. The root is not searched for
 * an id; it is cast and stored as rootView, which getRoot returns.
 */
package app.ui.binding;

import com.dormedex.app.R;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormedex.app.base.CustomActionBar;
import com.dormedex.app.view.RoundedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the action bar row layout. labelEd is an ImageView here, bound to action_icon. The last
 * five members are the QR code page of a community channel.
 */
public final class ActionBarRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RoundedTextView actionASubmit;

    @NonNull
    public final CustomActionBar actionbar;

    @NonNull
    public final RoundedTextView generalTvHead;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView labelEd;

    @NonNull
    public final TextView descText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout copy;

    @NonNull
    public final TextView buttonText;

    @NonNull
    public final TextView save;

    /**
     * Takes the views in the order bind finds them, which differs from the field order; bind only
     * calls this after every lookup has returned a view.
     */
    public ActionBarRowBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutContent, @NonNull RoundedTextView actionASubmit,
            @NonNull CustomActionBar actionbar, @NonNull TextView label,
            @NonNull ImageView labelEd, @NonNull RoundedTextView generalTvHead, @NonNull TextView descText, @NonNull ImageView iconImage, @NonNull LinearLayout copy, @NonNull TextView buttonText, @NonNull TextView save) {
        this.rootView = rootView;
        this.layoutContent = layoutContent;
        this.actionASubmit = actionASubmit;
        this.actionbar = actionbar;
        this.label = label;
        this.labelEd = labelEd;
        this.generalTvHead = generalTvHead;
        this.descText = descText;
        this.iconImage = iconImage;
        this.copy = copy;
        this.buttonText = buttonText;
        this.save = save;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionBarRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left detached and no container supplies its
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionBarRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so that inflate returns the row root itself, which bind needs;
        // parent, when given, still supplies the root's layout params.
        View root = inflater.inflate(LayoutIds.action_bar_row, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBarRowBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, when a null result falls through the nested
        // ifs, it still holds the id that failed. Example: if action_layout, action_submit and
        // actionbar are found but action_label is not, the exception names action_label.
        int id = ViewIds.action_layout;
        // Each cast to the field's view type throws ClassCastException if the layout declares this
        // id on a different kind of view.
        LinearLayout layoutContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutContent != null) {
            id = ViewIds.action_submit;
            RoundedTextView actionASubmit = (RoundedTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionASubmit != null) {
                id = ViewIds.actionbar;
                CustomActionBar actionbar = (CustomActionBar) ViewBindings.findChildViewById(rootView, id);
                if (actionbar != null) {
                    id = ViewIds.action_label;
                    TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (label != null) {
                        id = ViewIds.action_icon;
                        ImageView labelEd = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (labelEd != null) {
                            id = ViewIds.general_tv_head;
                            RoundedTextView generalTvHead = (RoundedTextView) ViewBindings.findChildViewById(rootView, id);
                            if (generalTvHead != null) {
                                // The members added for their screen are looked up flat: a missing one breaks out to
                                // the throw below with its id.
                                missing: {
                                    id = R.id.descText;
                                    // With no explicit cast, the target type is inferred from the
                                    // local, so a view of another kind still throws
                                    // ClassCastException at this assignment.
                                    TextView descText = ViewBindings.findChildViewById(rootView, id);
                                    if (descText == null) {
                                        break missing;
                                    }
                                    id = R.id.iconImage;
                                    ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                                    if (iconImage == null) {
                                        break missing;
                                    }
                                    id = R.id.copy;
                                    LinearLayout copy = ViewBindings.findChildViewById(rootView, id);
                                    if (copy == null) {
                                        break missing;
                                    }
                                    id = R.id.buttonText;
                                    TextView buttonText = ViewBindings.findChildViewById(rootView, id);
                                    if (buttonText == null) {
                                        break missing;
                                    }
                                    id = R.id.save;
                                    TextView save = ViewBindings.findChildViewById(rootView, id);
                                    if (save == null) {
                                        break missing;
                                    }
                                    // The root is cast to LinearLayout only here, so a root of
                                    // another type passes every lookup and then fails with
                                    // ClassCastException.
                                    return new ActionBarRowBinding((LinearLayout) rootView,
                                            layoutContent, actionASubmit, actionbar, label, labelEd,
                                            generalTvHead, descText, iconImage, copy, buttonText, save);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, either through the nested ifs or by break
        // missing; getResourceName turns the saved numeric id into its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
