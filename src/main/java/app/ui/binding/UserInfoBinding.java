package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormedex.app.utils.RoundedImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for user_info: a RelativeLayout root with eight looked-up children.
 */
public final class UserInfoBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootView;

    @NonNull public final View divider;

    @NonNull public final ImageView imageView;

    @NonNull public final LinearLayout infoLayout;

    @NonNull public final RoundedImageView avatarView;

    @NonNull public final TextView nameView;

    @NonNull public final TextView dateView;

    @NonNull public final TextView detailView;

    @NonNull public final TextView statusView;

    public UserInfoBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
        @NonNull ImageView imageView, @NonNull LinearLayout infoLayout,
        @NonNull RoundedImageView avatarView, @NonNull TextView nameView,
        @NonNull TextView dateView, @NonNull TextView detailView, @NonNull TextView statusView) {
        this.rootView = rootView;
        this.divider = divider;
        this.imageView = imageView;
        this.infoLayout = infoLayout;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.dateView = dateView;
        this.detailView = detailView;
        this.statusView = statusView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, and attaching is done by hand.
        // A null parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(LayoutIds.user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserInfoBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        missingId: {
            // Lookups follow the constructor's parameter order, and the first null stops binding.
            // A layout missing both bottom_line and tvUserName reports only bottom_line.
            id = ViewIds.bottom_line;
            // divider is not cast, so any view type with id bottom_line is accepted.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.expandIcon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.info_layout;
            LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.logoView;
            RoundedImageView avatarView = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            // Ids and fields differ in name: nameView comes from tvTitle, dateView from tvExpiry,
            // detailView from labelView, and statusView from tvUserName. Renaming an id means
            // updating the matching lookup.
            id = ViewIds.tvTitle;
            TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = ViewIds.tvExpiry;
            TextView dateView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = ViewIds.labelView;
            TextView detailView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailView == null) {
                break missingId;
            }

            id = ViewIds.tvUserName;
            TextView statusView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all eight lookups succeed.
            return new UserInfoBinding((RelativeLayout) rootView, divider, imageView, infoLayout,
                    avatarView, nameView, dateView, detailView, statusView);
        }
        // id holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
