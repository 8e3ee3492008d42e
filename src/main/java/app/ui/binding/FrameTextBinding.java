/*
 * Wraps the frame_text layout, a FrameLayout root with one required TextView, so callers get that
 * text view as a typed field. inflate builds the tree and passes it to bind. bind looks up the
 * text view by ViewIds.labelView and throws if it is missing.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameTextBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;

    @NonNull public final TextView textView;

    public FrameTextBinding(@NonNull FrameLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used here only for layout params. The root is attached afterwards only if
        // asked, and that step needs a non-null parent.
        View root = inflater.inflate(LayoutIds.frame_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameTextBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        // This block has a single lookup, so on failure id always holds ViewIds.labelView.
        missingId: {
            id = ViewIds.labelView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root is cast only after the lookup succeeds. A root that is not a FrameLayout
            // but still contains the label fails here with ClassCastException rather than with the
            // missing-view message.
            return new FrameTextBinding((FrameLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
