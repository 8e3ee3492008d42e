/*
 * Binds the rounded_card layout: a ConstraintLayout root with a RoundedConstraintLayout, an image,
 * a RoundedImageView and a text view. inflate builds the tree and calls bind. bind looks up each
 * child in order, the rounded layout first and the text last. The first one not found ends bind
 * with a NullPointerException naming its id; otherwise all fields are set and the root is cast at
 * the end.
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

public final class RoundedCardBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final RoundedConstraintLayout roundedLayout;

    /**
     * Filled from the view bound to ViewIds.drawer_layout, which bind casts to ImageView.
     */
    @NonNull public final ImageView imageView;

    @NonNull public final RoundedImageView roundedImage;

    @NonNull public final TextView textView;

    public RoundedCardBinding(@NonNull ConstraintLayout rootView,
        @NonNull RoundedConstraintLayout roundedLayout, @NonNull ImageView imageView,
        @NonNull RoundedImageView roundedImage, @NonNull TextView textView) {
        this.rootView = rootView;
        this.roundedLayout = roundedLayout;
        this.imageView = imageView;
        this.roundedImage = roundedImage;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoundedCardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null for addView. With false, the root
        // stays detached while still taking layout params from parent.
        View root = inflater.inflate(LayoutIds.rounded_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoundedCardBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        // Each break below jumps past the return to the error lines after the block.
        missingId: {
            id = ViewIds.rounded_layout;
            RoundedConstraintLayout roundedLayout = (RoundedConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (roundedLayout == null) {
                break missingId;
            }

            // The view under this id must be an ImageView, or the cast throws ClassCastException.
            // A missing view takes the break path instead.
            id = ViewIds.drawer_layout;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.cardImage;
            RoundedImageView roundedImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
            if (roundedImage == null) {
                break missingId;
            }

            id = ViewIds.tvDrawerTitle;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Built only after all four lookups succeed.
            return new RoundedCardBinding((ConstraintLayout) rootView, roundedLayout, imageView,
                    roundedImage, textView);
        }
        // id still holds the last id requested, which is the one that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
