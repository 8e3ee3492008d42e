/*
 * Holds typed references to the views of the card_item layout, so callers reach them without
 * repeated lookups. The static inflate method builds the view tree from the layout and hands its
 * root to bind. bind finds each required child by id, in a fixed order, and stops at the first one
 * missing. It either returns a binding with all eleven fields set or throws naming the id that was
 * not found, so it never returns a partly filled binding.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormedex.app.view.RoundedConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    /**
     * Set from the same root view as rootView, so when bind builds the binding both fields refer
     * to one ConstraintLayout object.
     */
    @NonNull public final ConstraintLayout container;

    @NonNull public final RoundedConstraintLayout roundedContainer;

    @NonNull public final ImageView imageView;

    @NonNull public final TextView titleView;

    @NonNull public final TextView subtitleView;

    @NonNull public final ImageView badgeView;

    @NonNull public final LinearLayout contentLayout;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final RelativeLayout footerLayout;

    @NonNull public final TextView footerText;

    /**
     * Stores the given views without lookups or null checks; bind is the path that confirms each
     * one exists first.
     */
    public CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
        @NonNull RoundedConstraintLayout roundedContainer, @NonNull ImageView imageView,
        @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull ImageView badgeView,
        @NonNull LinearLayout contentLayout, @NonNull ProgressBar progressBar,
        @NonNull RelativeLayout footerLayout, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.container = container;
        this.roundedContainer = roundedContainer;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.badgeView = badgeView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the outermost view of the layout, typed as ConstraintLayout rather than plain
        // View, which is the view to attach to a window or parent.
        return rootView;
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params for the root from the
        // parent without attaching it. Attaching happens in the next step, before bind, so bind
        // sees the same tree either way. When attachToParent is true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(LayoutIds.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires rootView to be the root of a card_item tree and a ConstraintLayout; otherwise the
     * cast below throws ClassCastException before any lookup runs. Each child is found with
     * ViewBindings.findChildViewById, which searches below the root.
     */
    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        // A break out of this labeled block skips the return and falls through to the error lines.
        // id is set before each lookup, so it holds the id of the view that was not found. For
        // example, if only the title is missing, the first two lookups succeed, id becomes
        // ViewIds.titleView, and the message names that id.
        missingId: {
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ViewIds.rounded_container;
            RoundedConstraintLayout roundedContainer = (RoundedConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (roundedContainer == null) {
                break missingId;
            }

            id = ViewIds.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.titleView;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.subtitleView;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ViewIds.badgeView;
            ImageView badgeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = ViewIds.content_layout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.footer_layout;
            RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root is cast again here and passed
            // as both root and container.
            return new CardItemBinding((ConstraintLayout) rootView, container, roundedContainer,
                    imageView, titleView, subtitleView, badgeView, contentLayout, progressBar,
                    footerLayout, footerText);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if the id has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
