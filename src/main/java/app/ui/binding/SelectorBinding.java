/*
 * Binds the selector layout: inflate creates it, and bind casts the root, finds the label_fr
 * selector view and view_line, and passes the root twice, so rootView and body are the same
 * object. Only the three-argument inflate exists, and a missing child ends bind with an exception
 * naming its id.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dormedex.app.view.ExpandableSelectorView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout body;

    @NonNull
    public final ExpandableSelectorView labelFr;

    @NonNull
    public final View viewLine;

    public SelectorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout body,
            @NonNull ExpandableSelectorView labelFr, @NonNull View viewLine) {
        this.rootView = rootView;
        this.body = body;
        this.labelFr = labelFr;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the selector root for bind; parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(LayoutIds.selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectorBinding bind(@NonNull View rootView) {
        // Cast before any lookup, so a root of another type throws ClassCastException before id is
        // set.
        LinearLayout body = (LinearLayout) rootView;
        int id = ViewIds.label_fr;
        // label_fr must be an ExpandableSelectorView; the footer binding stores a TextView in its
        // own labelFr field, bound to a different id.
        ExpandableSelectorView labelFr = (ExpandableSelectorView) ViewBindings.findChildViewById(rootView, id);
        if (labelFr != null) {
            id = ViewIds.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine != null) {
                return new SelectorBinding(body, body, labelFr, viewLine);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
