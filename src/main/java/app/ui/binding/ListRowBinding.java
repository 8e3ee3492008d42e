/*
 * Binds the list_row layout: a LinearLayout root with an icon, a title, an arrow image and a
 * subtitle. inflate creates the tree and calls bind. bind looks up the four children in a fixed
 * order and builds the binding only when each one is present. If one is missing, bind throws a
 * NullPointerException naming the id it was looking for.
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

public final class ListRowBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final ImageView iconView;

    @NonNull public final TextView titleView;

    /**
     * Filled from the view found under ViewIds.badgeView.
     */
    @NonNull public final ImageView arrowView;

    @NonNull public final TextView subtitleView;

    public ListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
        @NonNull TextView titleView, @NonNull ImageView arrowView, @NonNull TextView subtitleView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.arrowView = arrowView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only for layout params. Attaching is done separately when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListRowBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        missingId: {
            // The lookup order decides which missing view is reported. If both the icon and the
            // title are absent, only the icon's id appears in the message.
            id = ViewIds.iconView;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.rowTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.badgeView;
            ImageView arrowView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowView == null) {
                break missingId;
            }

            // The subtitle comes from ViewIds.subtitleText and must be a TextView, or the cast
            // throws ClassCastException.
            id = ViewIds.subtitleText;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // The root cast follows the lookups, so a wrong root type throws ClassCastException
            // only after all four children were found.
            return new ListRowBinding((LinearLayout) rootView, iconView, titleView, arrowView,
                    subtitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
