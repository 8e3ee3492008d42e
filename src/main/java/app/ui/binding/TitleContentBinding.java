/*
 * Binds the title_content layout: a LinearLayout root with a section title, a content
 * LinearLayout, a subtitle and a divider. inflate builds the tree and passes its root to bind.
 * bind looks up the four children in a fixed order and either returns a fully filled binding or
 * throws a NullPointerException naming the first missing id.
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

public final class TitleContentBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final TextView titleView;

    @NonNull public final LinearLayout contentLayout;

    @NonNull public final TextView subtitleView;

    /**
     * Plain View type, so any kind of view under ViewIds.view_divider is accepted.
     */
    @NonNull public final View divider;

    public TitleContentBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
        @NonNull LinearLayout contentLayout, @NonNull TextView subtitleView,
        @NonNull View divider) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, as the root is then added to it.
        View root = inflater.inflate(LayoutIds.title_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleContentBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        missingId: {
            // Lookups start with the title, so its id is reported when several children are
            // absent.
            id = ViewIds.sectionTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.section_layout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Like the others, the subtitle is searched from the root, wherever it sits in the
            // tree.
            id = ViewIds.subtitleText;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ViewIds.view_divider;
            // No cast is applied to the divider; only a missing view fails.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only now, after all four children were found.
            return new TitleContentBinding((LinearLayout) rootView, titleView, contentLayout,
                    subtitleView, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
