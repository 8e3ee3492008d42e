/*
 * Binds the order item layout: inflate builds it, bind finds six children and the constructor
 * keeps them with the root in final fields. Getters return the same stored views under other names
 * without a new lookup. Field names are offset from the ids they hold, for example labelCb holds
 * the view with id label, so a field must not be matched to an id by its name. A missing child
 * stops bind with an exception naming its id.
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

public final class OrderItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView labelCb;

    @NonNull
    public final TextView labelEd;

    @NonNull
    public final TextView labelSubmit;

    @NonNull
    public final TextView labelfff;

    /**
     * Every argument is a view bind found; the order matches the lookups, arrow first.
     */
    public OrderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
            @NonNull TextView label, @NonNull TextView labelCb, @NonNull TextView labelEd,
            @NonNull TextView labelSubmit, @NonNull TextView labelfff) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.label = label;
        this.labelCb = labelCb;
        this.labelEd = labelEd;
        this.labelSubmit = labelSubmit;
        this.labelfff = labelfff;
    }

    /** The back arrow; the change screen reads it as iconImage. */
    @NonNull
    public ImageView getIconImage() {
        return arrow;
    }

    /** The heading (label_start); the change screen reads it as dateText. */
    @NonNull
    public TextView getDateText() {
        return label;
    }

    /** The bound phone or WeChat name (label); the change screen reads it as labelText. */
    @NonNull
    public TextView getLabelText() {
        return labelCb;
    }

    /** The line under it (label_cb); the change screen reads it as valueText. */
    @NonNull
    public TextView getValueText() {
        return labelEd;
    }

    /** The change button; the change screen reads it as submit. */
    @NonNull
    public TextView getSubmit() {
        return labelSubmit;
    }

    /** The unbind link (label_end), shown for WeChat; the change screen reads it as unbindWechat. */
    @NonNull
    public TextView getUnbindWechat() {
        return labelfff;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so that inflate returns the item root for bind; parent still shapes
        // its layout params.
        View root = inflater.inflate(LayoutIds.order_item, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderItemBinding bind(@NonNull View rootView) {
        // id is rewritten before each lookup; if label_submit is absent after the first four
        // succeed, the throw names label_submit.
        int id = ViewIds.arrow;
        ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (arrow != null) {
            id = ViewIds.label_start;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label != null) {
                id = ViewIds.label;
                TextView labelCb = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (labelCb != null) {
                    id = ViewIds.label_cb;
                    // labelEd is a TextView here, unlike the EditText of the same name in the
                    // editor row binding.
                    TextView labelEd = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (labelEd != null) {
                        id = ViewIds.label_submit;
                        TextView labelSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (labelSubmit != null) {
                            id = ViewIds.label_end;
                            TextView labelfff = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (labelfff != null) {
                                // The root is cast last, so a root that is not a LinearLayout
                                // throws ClassCastException only after all six children were
                                // found.
                                return new OrderItemBinding((LinearLayout) rootView, arrow, label,
                                        labelCb, labelEd, labelSubmit, labelfff);
                            }
                        }
                    }
                }
            }
        }
        // Thrown instead of building a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
