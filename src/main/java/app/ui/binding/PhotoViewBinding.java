/*
 * Binds the photo_view layout, a ConstraintLayout root with a single PhotoView from the PhotoView
 * library, and gives callers a typed reference to it. inflate builds the tree and calls bind. bind
 * looks the PhotoView up by ViewIds.pv and throws naming that id if it is absent.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.chrisbanes.photoview.PhotoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhotoViewBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final PhotoView photoView;

    public PhotoViewBinding(@NonNull ConstraintLayout rootView, @NonNull PhotoView photoView) {
        this.rootView = rootView;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null because the root is then added to it.
        View root = inflater.inflate(LayoutIds.photo_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoViewBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        missingId: {
            // This is the only lookup, so on failure id always holds ViewIds.pv.
            id = ViewIds.pv;
            PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            // The root cast comes after the lookup, so a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new PhotoViewBinding((ConstraintLayout) rootView, photoView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
