/*
 * Binds the profile header layout: inflate creates it under an optional parent, and bind finds
 * seven children in a fixed order before building the binding around the root. There is no
 * one-argument inflate, so callers always pass a parent, or null, and an attach flag. Each lookup
 * stores its id in one local first, so the NullPointerException raised for an absent child names
 * that child.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormedex.app.utils.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView avatarMask;

    @NonNull
    public final LinearLayout center;

    @NonNull
    public final RoundedImageView imageContent;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView pointsDay;

    @NonNull
    public final TextView softPoints;

    @NonNull
    public final TextView statusText;

    /**
     * Arguments come in lookup order, which here matches the field order.
     */
    public ProfileHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView avatarMask,
            @NonNull LinearLayout center, @NonNull RoundedImageView imageContent,
            @NonNull TextView name, @NonNull TextView pointsDay, @NonNull TextView softPoints,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.avatarMask = avatarMask;
        this.center = center;
        this.imageContent = imageContent;
        this.name = name;
        this.pointsDay = pointsDay;
        this.softPoints = softPoints;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that inflate returns the header root itself; parent, if any, supplies
        // layout params and is added to separately.
        View root = inflater.inflate(LayoutIds.profile_header, parent, false);
        // A true flag requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View rootView) {
        int id = ViewIds.avatar_mask;
        TextView avatarMask = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (avatarMask != null) {
            id = ViewIds.center;
            // center must be a LinearLayout, and image_content below a RoundedImageView; any other
            // view type under these ids makes the cast throw.
            LinearLayout center = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (center != null) {
                id = ViewIds.image_content;
                RoundedImageView imageContent = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageContent != null) {
                    id = ViewIds.name;
                    TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (name != null) {
                        id = ViewIds.points_day;
                        TextView pointsDay = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (pointsDay != null) {
                            id = ViewIds.soft_points;
                            // soft_points is also the id the footer binding stores as labelFr.
                            TextView softPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (softPoints != null) {
                                id = ViewIds.status_text;
                                TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (statusText != null) {
                                    // The root cast comes after all seven lookups, so a wrong root
                                    // type shows only once the children are found.
                                    return new ProfileHeaderBinding((LinearLayout) rootView, avatarMask,
                                            center, imageContent, name, pointsDay, softPoints,
                                            statusText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // With every child but status_text present, for example, the message names status_text.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
