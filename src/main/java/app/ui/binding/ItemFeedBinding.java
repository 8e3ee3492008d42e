/*
 * Binds the views of the layout LayoutIds.itemFeed. inflate creates the view, optionally adds it
 * to a parent and passes it to bind, which resolves 32 required child views by ID in a fixed
 * order. bind stores them with the LinearLayout root in final fields, and callers may also call
 * bind directly on a view they inflated themselves. A missing child ends the lookup with a
 * NullPointerException naming that child's resource entry; otherwise the instance gives typed
 * access to each widget, and getRoot returns the root.
 */
package app.ui.binding;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormedex.app.utils.RoundedImageView;
import com.dormedex.app.view.RoundedTextView;

/**
 * Every field is final and set only by the constructor, which checks nothing itself. Only
 * instances produced by bind are known to have all 33 references non-null.
 */
public final class ItemFeedBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView nameText;

    public final TextView timeText;

    public final TextView infoText;

    public final ImageView avatarImage;

    /**
     * badgeText and coverImage use app-specific view classes, so the layout must declare those
     * classes, or subclasses, under these IDs, or the casts in bind throw ClassCastException.
     */
    public final RoundedTextView badgeText;

    public final ImageView starImage;

    public final ImageView likeImage;

    public final ImageView shareImage;

    public final ImageView imageRight;

    public final ImageView optionsImage;

    public final ImageView verifiedImage;

    public final ImageView vipImage;

    public final TextView followText;

    public final RoundedImageView coverImage;

    public final TextView likeCountText;

    public final TextView commentCountText;

    public final TextView shareCountText;

    public final TextView viewCountText;

    /**
     * bind casts this child to ConstraintLayout, so changing that element's type in the layout
     * means changing this field's type as well.
     */
    public final ConstraintLayout footerLayout;

    public final ImageView ivBack;

    public final ImageView ivRight;

    public final TextView dateText;

    public final ImageView commandCopy;

    public final TextView botId;

    public final ImageView idCopy;

    public final ImageView idSee;

    public final TextView botKey;

    public final ImageView keyCopy;

    public final ImageView keySee;

    public final TextView oneCopy;

    public final TextView goUse;

    public final ImageView replyImage;

    public ItemFeedBinding(LinearLayout rootLayout, TextView nameText, TextView timeText, TextView infoText, ImageView avatarImage, RoundedTextView badgeText, ImageView starImage, ImageView likeImage, ImageView shareImage, ImageView imageRight, ImageView optionsImage, ImageView verifiedImage, ImageView vipImage, TextView followText, RoundedImageView coverImage, TextView likeCountText, TextView commentCountText, TextView shareCountText, TextView viewCountText, ConstraintLayout footerLayout, ImageView ivBack, ImageView ivRight, TextView dateText, ImageView commandCopy, TextView botId, ImageView idCopy, ImageView idSee, TextView botKey, ImageView keyCopy, ImageView keySee, TextView oneCopy, TextView goUse, ImageView replyImage) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.timeText = timeText;
        this.infoText = infoText;
        this.avatarImage = avatarImage;
        this.badgeText = badgeText;
        this.starImage = starImage;
        this.likeImage = likeImage;
        this.shareImage = shareImage;
        this.imageRight = imageRight;
        this.optionsImage = optionsImage;
        this.verifiedImage = verifiedImage;
        this.vipImage = vipImage;
        this.followText = followText;
        this.coverImage = coverImage;
        this.likeCountText = likeCountText;
        this.commentCountText = commentCountText;
        this.shareCountText = shareCountText;
        this.viewCountText = viewCountText;
        this.footerLayout = footerLayout;
        this.ivBack = ivBack;
        this.ivRight = ivRight;
        this.dateText = dateText;
        this.commandCopy = commandCopy;
        this.botId = botId;
        this.idCopy = idCopy;
        this.idSee = idSee;
        this.botKey = botKey;
        this.keyCopy = keyCopy;
        this.keySee = keySee;
        this.oneCopy = oneCopy;
        this.goUse = goUse;
        this.replyImage = replyImage;
    }

    /**
     * Delegates with a null parent and no attachment, so the attachToParent branch of the
     * three-argument overload never runs and no parent is available to build layout params for the
     * root.
     */
    public static ItemFeedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent with attachToParent false still lets the inflater create layout params for
     * the root from that parent without adding it. With attachToParent true, parent must be
     * non-null, or addView throws a NullPointerException.
     */
    public static ItemFeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because, when the inflater attaches, it returns the
        // parent rather than the new view. Adding the view by hand keeps root pointing at the
        // inflated layout that bind expects.
        final View root = inflater.inflate(LayoutIds.itemFeed, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws, the new view stays attached
            // to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Performs no inflation and checks each child only for presence, not for visibility or
     * content. It works on any view inflated from the same layout.
     */
    public static ItemFeedBinding bind(View root) {
        int id;
        // The first child view that cannot be found is reported by its resource name.
        missingId: {
            // id is reassigned before every lookup so that, after a break, it still identifies the
            // child that was not found. When adding or reordering entries, keep this assignment
            // ahead of each findChildViewById call.
            id = ViewIds.nameText;
            // The cast runs before the null check. A view that exists under this ID but is not a
            // TextView raises ClassCastException instead of the missing-view message, while a null
            // result passes through the cast unchanged.
            final TextView nameText = (TextView) ViewBindings.findChildViewById(root, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.timeText;
            final TextView timeText = (TextView) ViewBindings.findChildViewById(root, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.infoText;
            final TextView infoText = (TextView) ViewBindings.findChildViewById(root, id);
            if (infoText == null) {
                break missingId;
            }

            id = ViewIds.avatarImage;
            final ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.badgeText;
            final RoundedTextView badgeText = (RoundedTextView) ViewBindings.findChildViewById(root, id);
            if (badgeText == null) {
                break missingId;
            }

            id = ViewIds.starImage;
            final ImageView starImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (starImage == null) {
                break missingId;
            }

            id = ViewIds.likeImage;
            final ImageView likeImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (likeImage == null) {
                break missingId;
            }

            id = ViewIds.shareImage;
            final ImageView shareImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (shareImage == null) {
                break missingId;
            }

            id = ViewIds.imageRight;
            final ImageView imageRight = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageRight == null) {
                break missingId;
            }

            id = ViewIds.optionsImage;
            final ImageView optionsImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (optionsImage == null) {
                break missingId;
            }

            id = ViewIds.verifiedImage;
            final ImageView verifiedImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (verifiedImage == null) {
                break missingId;
            }

            id = ViewIds.vipImage;
            final ImageView vipImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (vipImage == null) {
                break missingId;
            }

            id = ViewIds.followText;
            final TextView followText = (TextView) ViewBindings.findChildViewById(root, id);
            if (followText == null) {
                break missingId;
            }

            id = ViewIds.coverImage;
            final RoundedImageView coverImage = (RoundedImageView) ViewBindings.findChildViewById(root, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ViewIds.likeCountText;
            final TextView likeCountText = (TextView) ViewBindings.findChildViewById(root, id);
            if (likeCountText == null) {
                break missingId;
            }

            id = ViewIds.commentCountText;
            final TextView commentCountText = (TextView) ViewBindings.findChildViewById(root, id);
            if (commentCountText == null) {
                break missingId;
            }

            id = ViewIds.shareCountText;
            final TextView shareCountText = (TextView) ViewBindings.findChildViewById(root, id);
            if (shareCountText == null) {
                break missingId;
            }

            id = ViewIds.viewCountText;
            final TextView viewCountText = (TextView) ViewBindings.findChildViewById(root, id);
            if (viewCountText == null) {
                break missingId;
            }

            id = ViewIds.footerLayout;
            final ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.ivBack;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (ivBack == null) {
                break missingId;
            }

            id = ViewIds.ivRight;
            ImageView ivRight = (ImageView) ViewBindings.findChildViewById(root, id);
            if (ivRight == null) {
                break missingId;
            }

            id = ViewIds.dateText;
            TextView dateText = (TextView) ViewBindings.findChildViewById(root, id);
            if (dateText == null) {
                break missingId;
            }

            id = ViewIds.commandCopy;
            ImageView commandCopy = (ImageView) ViewBindings.findChildViewById(root, id);
            if (commandCopy == null) {
                break missingId;
            }

            id = ViewIds.botId;
            TextView botId = (TextView) ViewBindings.findChildViewById(root, id);
            if (botId == null) {
                break missingId;
            }

            id = ViewIds.idCopy;
            ImageView idCopy = (ImageView) ViewBindings.findChildViewById(root, id);
            if (idCopy == null) {
                break missingId;
            }

            id = ViewIds.idSee;
            ImageView idSee = (ImageView) ViewBindings.findChildViewById(root, id);
            if (idSee == null) {
                break missingId;
            }

            id = ViewIds.botKey;
            TextView botKey = (TextView) ViewBindings.findChildViewById(root, id);
            if (botKey == null) {
                break missingId;
            }

            id = ViewIds.keyCopy;
            ImageView keyCopy = (ImageView) ViewBindings.findChildViewById(root, id);
            if (keyCopy == null) {
                break missingId;
            }

            id = ViewIds.keySee;
            ImageView keySee = (ImageView) ViewBindings.findChildViewById(root, id);
            if (keySee == null) {
                break missingId;
            }

            id = ViewIds.oneCopy;
            TextView oneCopy = (TextView) ViewBindings.findChildViewById(root, id);
            if (oneCopy == null) {
                break missingId;
            }

            id = ViewIds.goUse;
            TextView goUse = (TextView) ViewBindings.findChildViewById(root, id);
            if (goUse == null) {
                break missingId;
            }

            id = ViewIds.replyImage;
            ImageView replyImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (replyImage == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all 32 lookups. A root of another
            // type therefore raises ClassCastException only when every child was found; otherwise
            // the missing-view exception comes first.
            return new ItemFeedBinding((LinearLayout) root, nameText, timeText, infoText, avatarImage, badgeText, starImage, likeImage, shareImage, imageRight, optionsImage, verifiedImage, vipImage, followText, coverImage, likeCountText, commentCountText, shareCountText, viewCountText, footerLayout, ivBack, ivRight, dateText, commandCopy, botId, idCopy, idSee, botKey, keyCopy, keySee, oneCopy, goUse, replyImage);
        }
        // If the first 18 children are found and footerLayout is null, id holds
        // ViewIds.footerLayout here. The message is then "Missing required view with ID: "
        // followed by that entry's package:type/entry name. getResourceName throws
        // Resources.NotFoundException if the ID has no name.
        String resourceName = root.getResources().getResourceName(id);
        // Nothing is returned on failure; the exception propagates to the caller of bind or
        // inflate, so a layout lacking any of the 32 IDs never yields a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The return type narrows ViewBinding's View to LinearLayout, so callers get the root without
     * casting. It is the same object bind took from its argument.
     */
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
