/*
 * Handles the single file attached to the chat input. A picked content URI goes through
 * handleSelectedUri, which collapses the bottom panel and stores the URI on the fragment. It then
 * calls updateAttachmentType, which shows the file as one image or document entry and fills the
 * fragment's upload result, and finally starts the upload through the view model. clearAttachment
 * undoes this: it restores the default attach list and input buttons and resets the upload result.
 * All attachment state lives on the fragment, so these methods and hasUrl share it through
 * `activity`.
 */
package app.home.chat;

import app.resources.DrawableRes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.util.AndroidUtils;

import app.ui.binding.PlayerBinding;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormedex.app.entity.HomeTypeEntity;
import com.dormedex.app.entity.UploadResult;
import com.dormedex.app.features.home.HomeChatFragment;

import app.common.ExpandAnimator;
import app.common.UserSession;

import app.chat.HomeTypeAdapter;

import kotlin.collections.CollectionsKt;


import app.viewmodel2.MainViewModel;

import kotlin.Triple;

public final class AttachmentController {
    /**
     * Holds the chat fragment, not an Activity; every method reads or writes attachment state kept
     * on it.
     */
    public final HomeChatFragment activity;
    public final MainViewModel viewModel;
    public final PlayerBinding binding;

    public AttachmentController(
            HomeChatFragment activity,
            MainViewModel viewModel,
            PlayerBinding binding
    ) {
        // Kotlin's checkNotNullParameter throws NullPointerException naming the argument, so a
        // null dependency fails here at construction rather than later in a UI callback.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * Drops the attached file alone: the attach list and its divider, and the upload result.
     */
    public final void clearAttachedFile() {
        View attachRecyclerView = this.binding.attachRecyclerView;
        Intrinsics.checkNotNullExpressionValue(attachRecyclerView, "attachRecyclerView");
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. The list and divider are hidden only
        // when currently visible, but the upload result is replaced by a fresh UploadResult in
        // every case.
        if (attachRecyclerView.getVisibility() == 0) {
            this.binding.attachRecyclerView.setVisibility(8);
            this.binding.lineView.setVisibility(8);
        }
        this.activity.setUploadResult(new UploadResult());
    }

    /**
     * Full reset of the input bar: it clears the file, refills the attach adapter with the default
     * entries, and collapses and hides the bottom panel. It restores the attach and photo buttons,
     * collapses the network panel if it is not gone, syncs the right card to the network setting,
     * and reapplies the theme with true.
     */
    public final void clearAttachment() {
        clearAttachedFile();
        this.activity.getAttachAdapter().setItems(HomeTypeAdapter.Companion.createDefaultList());

        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout linearLayout = this.binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "viewBottom");
        ImageView imageMainAddAttach = this.binding.imageMainAddAttach;
        Intrinsics.checkNotNullExpressionValue(imageMainAddAttach, "imageMainAddAttach");
        expandAnimator.collapse(linearLayout, imageMainAddAttach);
        View viewBottom = this.binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(viewBottom, "viewBottom");
        viewBottom.setVisibility(8);
        // areEqual against Boolean.FALSE means a TRUE or a null agent state skips this block,
        // leaving the attach, photo and send buttons as they were.
        if (Intrinsics.areEqual(this.viewModel.getAgentState().getValue(), Boolean.FALSE)) {
            View imageMainAddAttach2 = this.binding.imageMainAddAttach;
            Intrinsics.checkNotNullExpressionValue(imageMainAddAttach2, "imageMainAddAttach");
            imageMainAddAttach2.setVisibility(0);
            View imageMainPhoto = this.binding.imageMainPhoto;
            Intrinsics.checkNotNullExpressionValue(imageMainPhoto, "imageMainPhoto");
            imageMainPhoto.setVisibility(0);
            View rlSend = this.binding.rlSend;
            Intrinsics.checkNotNullExpressionValue(rlSend, "rlSend");
            rlSend.setVisibility(8);
        }

        View layoutNetWorkAuto = this.binding.layoutNetWorkAuto;
        Intrinsics.checkNotNullExpressionValue(layoutNetWorkAuto, "layoutNetWorkAuto");
        // Any state other than GONE, INVISIBLE included, counts as open, so toggleExpand is called
        // to fold the network panel back.
        if (layoutNetWorkAuto.getVisibility() != 8) {
            LinearLayout linearLayout2 = this.binding.layoutNetWorkAuto;
            Intrinsics.checkNotNullExpressionValue(linearLayout2, "layoutNetWorkAuto");
            ImageView ivExpand = this.binding.ivExpand;
            Intrinsics.checkNotNullExpressionValue(ivExpand, "ivExpand");
            View layoutBottomView = this.binding.layoutBottomView;
            Intrinsics.checkNotNullExpressionValue(layoutBottomView, "layoutBottomView");
            Context requireContext = this.activity.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");

            ExpandAnimator.toggleExpand$default(expandAnimator, linearLayout2, ivExpand, layoutBottomView, requireContext, false, 16, null);
        }
        // The right card is selected exactly when the session is not on the default network.
        this.binding.rightCard.setSelected(!UserSession.INSTANCE.isDefaultNetwork());
        this.activity.applyThemeColor(true);
    }

    /**
     * A null URI returns before any state changes. Otherwise auth state becomes TRUE, the bottom
     * panel collapses, and the URI is stored and classified. The upload starts and the send button
     * is switched to its enabled look, all in this order, with the theme applied with false at the
     * end.
     */
    public final void handleSelectedUri(Uri uri) {
        if (uri == null) {
            return;
        }
        this.viewModel.getAuthState().setValue(Boolean.TRUE);
        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout linearLayout = this.binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "viewBottom");
        ImageView imageMainAddAttach = this.binding.imageMainAddAttach;
        Intrinsics.checkNotNullExpressionValue(imageMainAddAttach, "imageMainAddAttach");
        expandAnimator.collapse(linearLayout, imageMainAddAttach);
        View viewBottom = this.binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(viewBottom, "viewBottom");
        viewBottom.setVisibility(8);

        this.activity.setImageUri(uri);
        // Runs before uploadFile, so by the time the upload is started the fragment's upload
        // result already holds type, filename, size and the extension in its MIME field.
        updateAttachmentType(uri);
        this.viewModel.uploadFile(
                this.activity.requireContext(),
                uri
        );
        // The send button is enabled right after uploadFile is called; this method does not wait
        // on or check the upload's outcome.
        this.binding.shareIcon.setBackgroundResource(DrawableRes.bg_send_enabled);
        this.binding.shareIcon.setEnabled(true);
        this.binding.shareIcon.setImageResource(DrawableRes.ic_send);
        this.activity.applyThemeColor(false);
    }

    /**
     * True only for a URL that is not null and also not blank.
     */
    public final boolean hasUrl() {
        String url = this.activity.getUploadResult().getUrl();
        return (url == null || StringsKt.isBlank(url)) ? false : true;
    }

    /**
     * Asks the content resolver for the URI's MIME type. A type starting with "image/" gives an
     * entry whose fourth argument is 2 and an upload type of "image". Anything else, null
     * included, gives 1 and "document". Example: "image/png" becomes image; "application/pdf" or
     * null becomes document.
     */
    public final void updateAttachmentType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        String type = this.activity.requireContext().getContentResolver().getType(uri);
        // startsWith with ignoreCase false is case-sensitive, so "IMAGE/PNG" is classified as a
        // document.
        if (type == null || !StringsKt.startsWith(type, "image/", false)) {
            // setItems with a one-element list replaces the whole adapter content, so only one
            // attachment is shown at a time.
            this.activity.getAttachAdapter().setItems(CollectionsKt.mutableListOf(new HomeTypeEntity(0, 0, uri, 1, true, null, "", 0L, "")));
            this.activity.getUploadResult().setType("document");
        } else {
            this.activity.getAttachAdapter().setItems(CollectionsKt.mutableListOf(new HomeTypeEntity(0, 0, uri, 2, true, null, "", 0L, "")));
            this.activity.getUploadResult().setType("image");
        }
        Context requireContext = this.activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        // Filename, size and extension from AndroidUtils.getFileDetails are copied onto the upload
        // result as returned; the extension goes into its MIME type field.
        Triple<String, Long, String> fileDetails = AndroidUtils.getFileDetails(requireContext, uri);
        String filename = fileDetails.getFirst();
        Long size = fileDetails.getSecond();
        String extension = fileDetails.getThird();
        this.activity.getUploadResult().setFilename(filename);
        this.activity.getUploadResult().setSize(size);
        this.activity.getUploadResult().setMimeType(extension);
    }
}
