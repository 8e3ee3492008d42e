/*
 * Binds the icon_row layout: a LinearLayout root holding an icon image and a text view. inflate
 * creates the tree and calls bind. bind looks up the icon by ViewIds.rowIcon and then the text by
 * ViewIds.textView, and throws naming the first id that is not found.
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

public final class IconRowBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final ImageView iconView;

    @NonNull public final TextView textView;

    public IconRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
        @NonNull TextView textView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but false keeps layout params from parent on the root without
        // attaching it. With attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.icon_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconRowBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        // id is assigned before each lookup so the error lines after the block report the view
        // that failed. For example, if the icon is found but the text is missing, id ends as
        // ViewIds.textView.
        missingId: {
            id = ViewIds.rowIcon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.textView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The LinearLayout cast runs last, so it happens only once both children exist.
            return new IconRowBinding((LinearLayout) rootView, iconView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
