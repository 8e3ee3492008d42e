/*
 * Binds the image_item layout: a ConstraintLayout root, exposed both as rootView and container,
 * holding a plain image, a rounded image and a progress bar. inflate builds the tree and calls
 * bind. bind casts the root first, then looks up the three children in order. Any missing child
 * stops bind with a NullPointerException whose message names that child's id.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormedex.app.utils.RoundedImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageItemBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    /**
     * When the binding comes from bind, this is the same object as rootView.
     */
    @NonNull public final ConstraintLayout container;

    @NonNull public final ImageView imageView;

    @NonNull public final RoundedImageView roundedImage;

    @NonNull public final ProgressBar progressBar;

    public ImageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
        @NonNull ImageView imageView, @NonNull RoundedImageView roundedImage,
        @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.container = container;
        this.imageView = imageView;
        this.roundedImage = roundedImage;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null because the root is then added to it.
        // With false, parent only shapes the root's layout params.
        View root = inflater.inflate(LayoutIds.image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        missingId: {
            // The cast comes before any lookup, so a root of the wrong type fails with
            // ClassCastException before the id checks run.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // ViewBindings.findChildViewById searches below the root, so a match on the root's own
            // id does not count.
            id = ViewIds.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.roundedImage;
            RoundedImageView roundedImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
            if (roundedImage == null) {
                break missingId;
            }

            id = ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null views.
            return new ImageItemBinding((ConstraintLayout) rootView, container, imageView,
                    roundedImage, progressBar);
        }
        // Converts the id that failed into its resource name, in package:type/entry form, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
