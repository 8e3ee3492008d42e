/*
 * Binds the footer layout, whose root is itself the body: bind casts the root first, looks up two
 * children, and passes the root twice, so rootView and body hold the same object. Only the
 * three-argument inflate exists, so callers always state a parent, or null, and whether to attach.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FooterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout body;

    @NonNull
    public final TextView labelFr;

    @NonNull
    public final View viewLine;

    public FooterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout body,
            @NonNull TextView labelFr, @NonNull View viewLine) {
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
    public static FooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that inflate returns the footer root for bind; parent only supplies
        // layout params and must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        // Cast before any lookup, so a root of another type fails with ClassCastException before
        // any id is searched.
        LinearLayout body = (LinearLayout) rootView;
        // labelFr is bound to soft_points, not to an id named after it; id tracks the current
        // lookup for the message below.
        int id = ViewIds.soft_points;
        TextView labelFr = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelFr != null) {
            id = ViewIds.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine != null) {
                return new FooterBinding(body, body, labelFr, viewLine);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
