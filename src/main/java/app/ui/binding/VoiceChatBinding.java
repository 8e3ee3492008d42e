/*
 * Binds the views of the layout LayoutIds.voiceChat. inflate creates the view, optionally adds it
 * to a parent and hands it to bind, which resolves 58 required child views by ID in a fixed order.
 * bind passes them, with the ConstraintLayout root, to the constructor, which stores each in a
 * final field and copies eight into second fields under other names. When any child is missing,
 * bind stops there and throws a NullPointerException naming its resource entry; getRoot returns
 * the root.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormedex.app.base.CustomActionBar;
import com.dormedex.app.view.CustomLoadingView;
import com.dormedex.app.view.RoundedTextView;
import com.dormedex.app.view.VoiceWaveView;

/**
 * All 68 fields are final: 60 come straight from constructor arguments and 8 are second names for
 * some of them. bind passes the root for both rootLayout and contentLayout, and constraint copies
 * rootLayout. An instance built by bind therefore holds one root object under three names, so
 * there are fewer distinct views than fields.
 */
public final class VoiceChatBinding implements ViewBinding {
    /**
     * The root of the layout, and the value getRoot() returns.
     */
    public final ConstraintLayout rootLayout;

    public final RecyclerView suggestionList;

    public final RelativeLayout tipLayout;

    /**
     * bind fills this with the root itself instead of looking up a child. Changes made through
     * contentLayout, such as padding or visibility, act on the same ConstraintLayout that getRoot
     * returns.
     */
    public final ConstraintLayout contentLayout;

    public final AppCompatEditText inputEdit;

    public final ImageView backImage;

    public final ImageView sendImage;

    public final ImageView micImage;

    public final ImageView cameraImage;

    public final ImageView emojiImage;

    public final ImageView moreImage;

    public final ImageView imageLeft;

    public final ImageView imageSearch;

    public final ImageView imageRight;

    public final ImageView imageClose;

    public final ConstraintLayout menuLayout;

    /**
     * overlayView, separatorView and dividerView are typed as plain View, so bind performs no cast
     * on them and accepts any view class under those IDs.
     */
    public final View overlayView;

    public final LinearLayout leftLayout;

    public final LinearLayout rightLayout;

    public final ImageView iconImage;

    public final RecyclerView messageList;

    public final View separatorView;

    public final RelativeLayout loadingContainer;

    /**
     * loadingView, actionBar, priceButton, tagButton and voiceWaveView use app-specific view
     * classes. The layout must declare those classes, or subclasses, under these IDs, or the casts
     * in bind throw ClassCastException.
     */
    public final CustomLoadingView loadingView;

    public final TextView titleText;

    public final TextView statusText;

    public final CustomActionBar actionBar;

    /**
     * The field declarations, the constructor parameters and the lookups in bind all list the
     * ordinal labels as fifth, second, third, eighth, fourth, seventh, first, sixth. When adding a
     * view, keep all three lists in step, because many neighbouring parameters share the type
     * TextView and a swapped pair still compiles.
     */
    public final TextView fifthLabel;

    public final TextView countText;

    public final TextView secondLabel;

    public final TextView thirdLabel;

    public final TextView eighthLabel;

    public final TextView fourthLabel;

    public final RoundedTextView priceButton;

    public final RoundedTextView tagButton;

    public final TextView commentCountText;

    public final TextView seventhLabel;

    public final TextView summaryText;

    public final TextView shareCountText;

    public final TextView firstLabel;

    public final TextView dateText;

    public final TextView descriptionText;

    public final TextView sixthLabel;

    public final LinearLayout optionOneLayout;

    public final LinearLayout optionTwoLayout;

    public final LinearLayout optionThreeLayout;

    public final LinearLayout optionFourLayout;

    public final ConstraintLayout toolbarLayout;

    public final LinearLayout menuLeftLayout;

    public final LinearLayout menuRightLayout;

    public final ConstraintLayout bottomLayout;

    public final View dividerView;

    public final VoiceWaveView voiceWaveView;

    public final ImageView ivEditExpand;

    public final RelativeLayout rlSend;

    public final RelativeLayout bottomPosition;

    public final TextView subtitleText;

    public final TextView tvAiTip;

    public final LinearLayout viewBottom;

    public final ImageView avatarImage;

    /**
     * The names RobotChatActivity and app/chat3 read for views above: the message list is
     * suggestionList, the text input inputEdit, send sendImage, the voice/text switch micImage, the
     * attach button moreImage, the input bar bottomLayout, the toolbar toolbarLayout and the
     * root constraint.
     */
    public final RecyclerView mainChatRecyclerView;

    /**
     * Like mainChatRecyclerView, this and the six alias fields after it are final and set only in
     * the constructor from the same argument as their source field. Each pair therefore always
     * refers to one view object, and state set through either name affects the same widget.
     */
    public final AppCompatEditText editHomeContent;

    public final ImageView imageMainSend;

    public final ImageView imageMainSpeech;

    public final ImageView imageMainAddAttach;

    public final ConstraintLayout layoutBottom;

    public final ConstraintLayout toolbar;

    /**
     * When built by bind, constraint, rootLayout and contentLayout are one object, so constraint
     * is also the view that getRoot returns.
     */
    public final ConstraintLayout constraint;

    /**
     * Takes 60 views by position and checks none of them for null; bind is the path that
     * guarantees each one is present. The argument order must match this parameter list exactly.
     */
    public VoiceChatBinding(ConstraintLayout rootLayout, RecyclerView suggestionList, RelativeLayout tipLayout, ConstraintLayout contentLayout, AppCompatEditText inputEdit, ImageView backImage, ImageView sendImage, ImageView micImage, ImageView cameraImage, ImageView emojiImage, ImageView moreImage, ImageView imageLeft, ImageView imageSearch, ImageView imageRight, ImageView imageClose, ConstraintLayout menuLayout, View overlayView, LinearLayout leftLayout, LinearLayout rightLayout, ImageView iconImage, RecyclerView messageList, View separatorView, RelativeLayout loadingContainer, CustomLoadingView loadingView, TextView titleText, TextView statusText, CustomActionBar actionBar, TextView fifthLabel, TextView countText, TextView secondLabel, TextView thirdLabel, TextView eighthLabel, TextView fourthLabel, RoundedTextView priceButton, RoundedTextView tagButton, TextView commentCountText, TextView seventhLabel, TextView summaryText, TextView shareCountText, TextView firstLabel, TextView dateText, TextView descriptionText, TextView sixthLabel, LinearLayout optionOneLayout, LinearLayout optionTwoLayout, LinearLayout optionThreeLayout, LinearLayout optionFourLayout, ConstraintLayout toolbarLayout, LinearLayout menuLeftLayout, LinearLayout menuRightLayout, ConstraintLayout bottomLayout, View dividerView, VoiceWaveView voiceWaveView, ImageView ivEditExpand, RelativeLayout rlSend, RelativeLayout bottomPosition, TextView subtitleText, TextView tvAiTip, LinearLayout viewBottom, ImageView avatarImage) {
        this.rootLayout = rootLayout;
        this.suggestionList = suggestionList;
        this.tipLayout = tipLayout;
        this.contentLayout = contentLayout;
        this.inputEdit = inputEdit;
        this.backImage = backImage;
        this.sendImage = sendImage;
        this.micImage = micImage;
        this.cameraImage = cameraImage;
        this.emojiImage = emojiImage;
        this.moreImage = moreImage;
        this.imageLeft = imageLeft;
        this.imageSearch = imageSearch;
        this.imageRight = imageRight;
        this.imageClose = imageClose;
        this.menuLayout = menuLayout;
        this.overlayView = overlayView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.iconImage = iconImage;
        this.messageList = messageList;
        this.separatorView = separatorView;
        this.loadingContainer = loadingContainer;
        this.loadingView = loadingView;
        this.titleText = titleText;
        this.statusText = statusText;
        this.actionBar = actionBar;
        this.fifthLabel = fifthLabel;
        this.countText = countText;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.eighthLabel = eighthLabel;
        this.fourthLabel = fourthLabel;
        this.priceButton = priceButton;
        this.tagButton = tagButton;
        this.commentCountText = commentCountText;
        this.seventhLabel = seventhLabel;
        this.summaryText = summaryText;
        this.shareCountText = shareCountText;
        this.firstLabel = firstLabel;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.sixthLabel = sixthLabel;
        this.optionOneLayout = optionOneLayout;
        this.optionTwoLayout = optionTwoLayout;
        this.optionThreeLayout = optionThreeLayout;
        this.optionFourLayout = optionFourLayout;
        this.toolbarLayout = toolbarLayout;
        this.menuLeftLayout = menuLeftLayout;
        this.menuRightLayout = menuRightLayout;
        this.bottomLayout = bottomLayout;
        this.dividerView = dividerView;
        this.voiceWaveView = voiceWaveView;
        this.ivEditExpand = ivEditExpand;
        this.rlSend = rlSend;
        this.bottomPosition = bottomPosition;
        this.subtitleText = subtitleText;
        this.tvAiTip = tvAiTip;
        this.viewBottom = viewBottom;
        this.avatarImage = avatarImage;
        // The aliases are assigned from the parameters, so each one references exactly the object
        // in its source field. No extra lookup happens, and a null argument leaves both names
        // null.
        this.mainChatRecyclerView = suggestionList;
        this.editHomeContent = inputEdit;
        this.imageMainSend = sendImage;
        this.imageMainSpeech = micImage;
        this.imageMainAddAttach = moreImage;
        this.layoutBottom = bottomLayout;
        this.toolbar = toolbarLayout;
        this.constraint = rootLayout;
    }

    /**
     * Delegates with a null parent and no attachment, so the addView branch never runs and no
     * parent is available to build layout params for the root.
     */
    public static VoiceChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
     * A parent with false is used only so the inflater can create layout params for the root.
     */
    public static VoiceChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false because the inflater returns the parent, not the new view,
        // when it attaches. Attaching by hand keeps root pointing at the ConstraintLayout that
        // bind casts.
        final View root = inflater.inflate(LayoutIds.voiceChat, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws, the new view stays attached
            // to parent.
            parent.addView(root);
        }
        // bind receives the inflated layout itself, so its casts and lookups see the same root
        // whether or not it was attached.
        return bind(root);
    }

    /**
     * Lookups follow the field declaration order, with the root cast standing where contentLayout
     * sits. The first absent child decides the message, so with both inputEdit and avatarImage
     * missing, the exception names inputEdit.
     */
    public static VoiceChatBinding bind(View root) {
        int id;
        // The first child view that cannot be found is reported by its resource name.
        missingId: {
            // id is reassigned before every lookup so that, after a break, it still names the
            // child that was not found. Any new entry needs the same assignment ahead of its
            // findChildViewById call.
            id = ViewIds.suggestionList;
            // The cast runs before the null check. A view under this ID that is not a RecyclerView
            // throws ClassCastException instead of the missing-view message, while a null result
            // passes through the cast and reaches the check.
            final RecyclerView suggestionList = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (suggestionList == null) {
                break missingId;
            }

            id = ViewIds.tipLayout;
            final RelativeLayout tipLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (tipLayout == null) {
                break missingId;
            }

            // The cast sits between the second and third lookups. A root that is not a
            // ConstraintLayout throws ClassCastException only if suggestionList and tipLayout were
            // both found; otherwise the missing-view exception is raised first.
            final ConstraintLayout rootLayout = (ConstraintLayout) root;

            id = ViewIds.inputEdit;
            // The found view must be an AppCompatEditText or a subclass of it, or this cast throws
            // ClassCastException before the null check.
            final AppCompatEditText inputEdit = (AppCompatEditText) ViewBindings.findChildViewById(root, id);
            if (inputEdit == null) {
                break missingId;
            }

            id = ViewIds.backImage;
            final ImageView backImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (backImage == null) {
                break missingId;
            }

            id = ViewIds.sendImage;
            final ImageView sendImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (sendImage == null) {
                break missingId;
            }

            id = ViewIds.micImage;
            final ImageView micImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (micImage == null) {
                break missingId;
            }

            id = ViewIds.cameraImage;
            final ImageView cameraImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (cameraImage == null) {
                break missingId;
            }

            id = ViewIds.emojiImage;
            final ImageView emojiImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (emojiImage == null) {
                break missingId;
            }

            id = ViewIds.moreImage;
            final ImageView moreImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (moreImage == null) {
                break missingId;
            }

            id = ViewIds.imageLeft;
            final ImageView imageLeft = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageLeft == null) {
                break missingId;
            }

            id = ViewIds.imageSearch;
            final ImageView imageSearch = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageSearch == null) {
                break missingId;
            }

            id = ViewIds.imageRight;
            final ImageView imageRight = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageRight == null) {
                break missingId;
            }

            id = ViewIds.imageClose;
            final ImageView imageClose = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageClose == null) {
                break missingId;
            }

            id = ViewIds.menuLayout;
            final ConstraintLayout menuLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
            if (menuLayout == null) {
                break missingId;
            }

            id = ViewIds.overlayView;
            final View overlayView = ViewBindings.findChildViewById(root, id);
            if (overlayView == null) {
                break missingId;
            }

            id = ViewIds.leftLayout;
            final LinearLayout leftLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = ViewIds.rightLayout;
            final LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = ViewIds.iconImage;
            final ImageView iconImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.messageList;
            final RecyclerView messageList = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (messageList == null) {
                break missingId;
            }

            id = ViewIds.separatorView;
            final View separatorView = ViewBindings.findChildViewById(root, id);
            if (separatorView == null) {
                break missingId;
            }

            id = ViewIds.loadingContainer;
            final RelativeLayout loadingContainer = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = ViewIds.loadingView;
            final CustomLoadingView loadingView = (CustomLoadingView) ViewBindings.findChildViewById(root, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            final TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.statusText;
            final TextView statusText = (TextView) ViewBindings.findChildViewById(root, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.actionBar;
            final CustomActionBar actionBar = (CustomActionBar) ViewBindings.findChildViewById(root, id);
            if (actionBar == null) {
                break missingId;
            }

            id = ViewIds.fifthLabel;
            final TextView fifthLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (fifthLabel == null) {
                break missingId;
            }

            id = ViewIds.countText;
            final TextView countText = (TextView) ViewBindings.findChildViewById(root, id);
            if (countText == null) {
                break missingId;
            }

            id = ViewIds.secondLabel;
            final TextView secondLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = ViewIds.thirdLabel;
            final TextView thirdLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = ViewIds.eighthLabel;
            final TextView eighthLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (eighthLabel == null) {
                break missingId;
            }

            id = ViewIds.fourthLabel;
            final TextView fourthLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = ViewIds.priceButton;
            final RoundedTextView priceButton = (RoundedTextView) ViewBindings.findChildViewById(root, id);
            if (priceButton == null) {
                break missingId;
            }

            id = ViewIds.tagButton;
            final RoundedTextView tagButton = (RoundedTextView) ViewBindings.findChildViewById(root, id);
            if (tagButton == null) {
                break missingId;
            }

            id = ViewIds.commentCountText;
            final TextView commentCountText = (TextView) ViewBindings.findChildViewById(root, id);
            if (commentCountText == null) {
                break missingId;
            }

            id = ViewIds.seventhLabel;
            final TextView seventhLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (seventhLabel == null) {
                break missingId;
            }

            id = ViewIds.summaryText;
            final TextView summaryText = (TextView) ViewBindings.findChildViewById(root, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ViewIds.shareCountText;
            final TextView shareCountText = (TextView) ViewBindings.findChildViewById(root, id);
            if (shareCountText == null) {
                break missingId;
            }

            id = ViewIds.firstLabel;
            final TextView firstLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ViewIds.dateText;
            final TextView dateText = (TextView) ViewBindings.findChildViewById(root, id);
            if (dateText == null) {
                break missingId;
            }

            id = ViewIds.descriptionText;
            final TextView descriptionText = (TextView) ViewBindings.findChildViewById(root, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = ViewIds.sixthLabel;
            final TextView sixthLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (sixthLabel == null) {
                break missingId;
            }

            id = ViewIds.optionOneLayout;
            final LinearLayout optionOneLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (optionOneLayout == null) {
                break missingId;
            }

            id = ViewIds.optionTwoLayout;
            final LinearLayout optionTwoLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (optionTwoLayout == null) {
                break missingId;
            }

            id = ViewIds.optionThreeLayout;
            final LinearLayout optionThreeLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (optionThreeLayout == null) {
                break missingId;
            }

            id = ViewIds.optionFourLayout;
            final LinearLayout optionFourLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (optionFourLayout == null) {
                break missingId;
            }

            id = ViewIds.toolbarLayout;
            final ConstraintLayout toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = ViewIds.menuLeftLayout;
            final LinearLayout menuLeftLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (menuLeftLayout == null) {
                break missingId;
            }

            id = ViewIds.menuRightLayout;
            final LinearLayout menuRightLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (menuRightLayout == null) {
                break missingId;
            }

            id = ViewIds.bottomLayout;
            final ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.dividerView;
            final View dividerView = ViewBindings.findChildViewById(root, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ViewIds.voiceWaveView;
            final VoiceWaveView voiceWaveView = (VoiceWaveView) ViewBindings.findChildViewById(root, id);
            if (voiceWaveView == null) {
                break missingId;
            }

            id = ViewIds.ivEditExpand;
            ImageView ivEditExpand = (ImageView) ViewBindings.findChildViewById(root, id);
            if (ivEditExpand == null) {
                break missingId;
            }

            id = ViewIds.rlSend;
            RelativeLayout rlSend = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (rlSend == null) {
                break missingId;
            }

            id = ViewIds.bottomPosition;
            RelativeLayout bottomPosition = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (bottomPosition == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.tvAiTip;
            TextView tvAiTip = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvAiTip == null) {
                break missingId;
            }

            id = ViewIds.viewBottom;
            LinearLayout viewBottom = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (viewBottom == null) {
                break missingId;
            }

            id = ViewIds.avatarImage;
            // avatarImage is the last lookup, so reaching the constructor call below means all 58
            // children were found.
            ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (avatarImage == null) {
                break missingId;
            }

            // Passes rootLayout twice, for the rootLayout and contentLayout parameters, and relies
            // on the positional order matching the constructor. bind does not supply the eight
            // aliases; the constructor derives them from these same arguments.
            return new VoiceChatBinding(
                    rootLayout,
                    suggestionList,
                    tipLayout,
                    rootLayout,
                    inputEdit,
                    backImage,
                    sendImage,
                    micImage,
                    cameraImage,
                    emojiImage,
                    moreImage,
                    imageLeft,
                    imageSearch,
                    imageRight,
                    imageClose,
                    menuLayout,
                    overlayView,
                    leftLayout,
                    rightLayout,
                    iconImage,
                    messageList,
                    separatorView,
                    loadingContainer,
                    loadingView,
                    titleText,
                    statusText,
                    actionBar,
                    fifthLabel,
                    countText,
                    secondLabel,
                    thirdLabel,
                    eighthLabel,
                    fourthLabel,
                    priceButton,
                    tagButton,
                    commentCountText,
                    seventhLabel,
                    summaryText,
                    shareCountText,
                    firstLabel,
                    dateText,
                    descriptionText,
                    sixthLabel,
                    optionOneLayout,
                    optionTwoLayout,
                    optionThreeLayout,
                    optionFourLayout,
                    toolbarLayout,
                    menuLeftLayout,
                    menuRightLayout,
                    bottomLayout,
                    dividerView,
                    voiceWaveView,
                    ivEditExpand,
                    rlSend,
                    bottomPosition,
                    subtitleText,
                    tvAiTip,
                    viewBottom,
                    avatarImage
            );
        }
        // Reached only through a break. If suggestionList is found but tipLayout is null, id holds
        // ViewIds.tipLayout and the root was never cast. getResourceName turns the ID into its
        // package:type/entry name, and it throws Resources.NotFoundException if the ID has no
        // name.
        String resourceName = root.getResources().getResourceName(id);
        // Nothing is returned on failure; the exception propagates to the caller of bind or
        // inflate, so a layout lacking any of the 58 IDs never yields a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The return type narrows ViewBinding's View to ConstraintLayout, so callers get the root
     * without casting. When built by bind, it is the same object held in contentLayout and
     * constraint.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
