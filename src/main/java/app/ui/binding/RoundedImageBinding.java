/*
 * Binds the rounded_image layout: a ConstraintLayout root holding a RoundedConstraintLayout, an
 * image, a RoundedImageView, a divider and a label. inflate builds the tree and calls bind. bind
 * finds the five children in a fixed order and returns a fully filled binding, or throws at the
 * first missing one with its id in the message. The root is cast to ConstraintLayout only when the
 * result is built.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormedex.app.utils.RoundedImageView;
import com.dormedex.app.view.RoundedConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RoundedImageBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final RoundedConstraintLayout roundedLayout;

    @NonNull public final ImageView imageView;

    @NonNull public final RoundedImageView roundedImage;

    /**
     * Typed as plain View, so any view class under that id is accepted.
     */
    @NonNull public final View divider;

    @NonNull public final TextView labelView;

    public RoundedImageBinding(@NonNull ConstraintLayout rootView,
        @NonNull RoundedConstraintLayout roundedLayout, @NonNull ImageView imageView,
        @NonNull RoundedImageView roundedImage, @NonNull View divider, @NonNull TextView labelView) {
        this.rootView = rootView;
        this.roundedLayout = roundedLayout;
        this.imageView = imageView;
        this.roundedImage = roundedImage;
        this.divider = divider;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoundedImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, since the root is then added to it.
        View root = inflater.inflate(LayoutIds.rounded_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoundedImageBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        missingId: {
            // When several children are missing, the one earliest in this sequence is reported.
            id = ViewIds.rounded_layout;
            RoundedConstraintLayout roundedLayout = (RoundedConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (roundedLayout == null) {
                break missingId;
            }

            id = ViewIds.iconImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.roundedThumb;
            RoundedImageView roundedImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
            if (roundedImage == null) {
                break missingId;
            }

            id = ViewIds.viewDivider;
            // No cast is applied here: the divider may be any View subclass, and only its absence
            // fails.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.labelView;
            TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            // All five lookups returned non-null views by this point.
            return new RoundedImageBinding((ConstraintLayout) rootView, roundedLayout, imageView,
                    roundedImage, divider, labelView);
        }
        // Reads the name of the failed id from the root's resources to build the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
