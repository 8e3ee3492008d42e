/*
 * Binds the thumbnail_row layout: a ConstraintLayout root with a thumbnail image, a LinearLayout
 * of text and a message text view. inflate creates the tree and calls bind. bind looks up those
 * three children in order and throws naming the first id it cannot find. When all are present, the
 * root is cast and a binding with every field set is returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThumbnailRowBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final ImageView imageView;

    @NonNull public final LinearLayout linearLayout;

    @NonNull public final TextView textView;

    public ThumbnailRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
        @NonNull LinearLayout linearLayout, @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThumbnailRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given only for layout params. Attaching happens afterwards if asked, and that
        // needs a non-null parent.
        View root = inflater.inflate(LayoutIds.thumbnail_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThumbnailRowBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        // id holds the id of the lookup in progress. For instance, if the thumbnail is found but
        // the text layout is not, the error names ViewIds.text_layout.
        missingId: {
            id = ViewIds.thumbnailView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.text_layout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // The message view is searched from the root, not from the text layout, so it is found
            // wherever it sits below the root.
            id = ViewIds.tvMessage;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast of the root happens last, so a root of another type throws
            // ClassCastException here.
            return new ThumbnailRowBinding((ConstraintLayout) rootView, imageView, linearLayout,
                    textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
