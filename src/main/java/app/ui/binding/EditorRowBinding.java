/*
 * Binds the editor row layout: inflate creates the view tree, bind finds six children by id, and
 * the constructor keeps them in final fields next to the root. Each field takes the name of its
 * id. A set of getters exposes the same views under the names their screen uses, returning the
 * stored field instead of looking anything up again. Lookups stop at the first absent id and
 * throw, so a returned binding always holds every view.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditorRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView labelCb;

    @NonNull
    public final EditText labelEd;

    @NonNull
    public final TextView labelSubmit;

    @NonNull
    public final ConstraintLayout layoutContent;

    /**
     * Arguments arrive in lookup order; bind only calls this once each of them is non-null.
     */
    public EditorRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
            @NonNull TextView label, @NonNull TextView labelCb, @NonNull EditText labelEd,
            @NonNull TextView labelSubmit, @NonNull ConstraintLayout layoutContent) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.label = label;
        this.labelCb = labelCb;
        this.labelEd = labelEd;
        this.labelSubmit = labelSubmit;
        this.layoutContent = layoutContent;
    }

    /** The back arrow; the bind screen reads it as iconImage. */
    @NonNull
    public ImageView getIconImage() {
        return arrow;
    }

    /** The phone input; the bind screen reads it as inputText. */
    @NonNull
    public EditText getInputText() {
        return labelEd;
    }

    /** The button under the input; the bind screen reads it as submit. */
    @NonNull
    public TextView getSubmit() {
        return labelSubmit;
    }

    /** The heading; the bind screen reads it as subtitleText. */
    @NonNull
    public TextView getSubtitleText() {
        return label;
    }

    /** The line under the heading; the bind screen reads it as titleText. */
    @NonNull
    public TextView getTitleText() {
        return labelCb;
    }

    /** The "+86" phone row holding the input; the bind screen reads it as viewPhone. */
    @NonNull
    public ConstraintLayout getViewPhone() {
        return layoutContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditorRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditorRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets it shape the layout params while inflate still
        // returns the row root for bind; attaching inside inflate would return the parent instead.
        View root = inflater.inflate(LayoutIds.editor_row, parent, false);
        // parent must be non-null when this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditorRowBinding bind(@NonNull View rootView) {
        // id is reassigned before each of the six lookups, so a null result reports that id; a
        // layout lacking label_submit, for example, fails with that name after arrow, label,
        // label_cb and label_ed were found.
        int id = ViewIds.arrow;
        ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (arrow != null) {
            id = ViewIds.label;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label != null) {
                id = ViewIds.label_cb;
                TextView labelCb = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (labelCb != null) {
                    id = ViewIds.label_ed;
                    // label_ed must be an EditText; another view type under this id makes the cast
                    // throw ClassCastException.
                    EditText labelEd = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (labelEd != null) {
                        id = ViewIds.label_submit;
                        TextView labelSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (labelSubmit != null) {
                            id = ViewIds.layout_content;
                            // layout_content must be a ConstraintLayout, the type getViewPhone
                            // returns.
                            ConstraintLayout layoutContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (layoutContent != null) {
                                // The root is cast to LinearLayout only after every child was
                                // found.
                                return new EditorRowBinding((LinearLayout) rootView, arrow, label,
                                        labelCb, labelEd, labelSubmit, layoutContent);
                            }
                        }
                    }
                }
            }
        }
        // Thrown instead of returning a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
