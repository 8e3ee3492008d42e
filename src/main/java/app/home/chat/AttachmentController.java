package app.home.chat;

import app.resources.DrawableRes;

import R6.l_2;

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

import D6.u_2;

import k8.C_2;
import k8.z_2;

import app.viewmodel2.MainViewModel;

import C6.s_2;

public final class AttachmentController {
    public final HomeChatFragment activity;
    public final MainViewModel viewModel;
    public final PlayerBinding binding;

    public AttachmentController(
            HomeChatFragment activity,
            MainViewModel viewModel,
            PlayerBinding binding
    ) {
        l_2.f(activity, "activity");
        l_2.f(viewModel, "viewModel");
        l_2.f(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * Resets the input area to its no-attachment state. It clears the upload result, restores the
     * default attach list and collapses the bottom panel.
     */
    public final void clearAttachment() {
        View attachRecyclerView = this.binding.attachRecyclerView;
        l_2.e(attachRecyclerView, "attachRecyclerView");
        // 0 is VISIBLE. The divider is hidden together with the attach list, and only when that
        // list was showing.
        if (attachRecyclerView.getVisibility() == 0) {
            this.binding.attachRecyclerView.setVisibility(8);
            this.binding.lineView.setVisibility(8);
        }
        // A new UploadResult replaces the old one, so no URL, type or file details carry over to
        // the next send.
        this.activity.setUploadResult(new UploadResult(null, null, null, null, null, 31, null));
        this.activity.getAttachAdapter().O(HomeTypeAdapter.Companion.createDefaultList());

        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout linearLayout = this.binding.viewBottom;
        l_2.e(linearLayout, "viewBottom");
        ImageView imageMainAddAttach = this.binding.imageMainAddAttach;
        l_2.e(imageMainAddAttach, "imageMainAddAttach");
        expandAnimator.collapse(linearLayout, imageMainAddAttach);
        View viewBottom = this.binding.viewBottom;
        l_2.e(viewBottom, "viewBottom");
        viewBottom.setVisibility(8);
        // Attach and photo buttons return only when the agent state is exactly FALSE. A null state
        // leaves them as they are.
        if (l_2.a(this.viewModel.getAgentState().e(), Boolean.FALSE)) {
            View imageMainAddAttach2 = this.binding.imageMainAddAttach;
            l_2.e(imageMainAddAttach2, "imageMainAddAttach");
            imageMainAddAttach2.setVisibility(0);
            View imageMainPhoto = this.binding.imageMainPhoto;
            l_2.e(imageMainPhoto, "imageMainPhoto");
            imageMainPhoto.setVisibility(0);
            View rlSend = this.binding.rlSend;
            l_2.e(rlSend, "rlSend");
            rlSend.setVisibility(8);
        }

        View layoutNetWorkAuto = this.binding.layoutNetWorkAuto;
        l_2.e(layoutNetWorkAuto, "layoutNetWorkAuto");
        if (layoutNetWorkAuto.getVisibility() != 8) {
            LinearLayout linearLayout2 = this.binding.layoutNetWorkAuto;
            l_2.e(linearLayout2, "layoutNetWorkAuto");
            ImageView ivExpand = this.binding.ivExpand;
            l_2.e(ivExpand, "ivExpand");
            View layoutBottomView = this.binding.layoutBottomView;
            l_2.e(layoutBottomView, "layoutBottomView");
            Context requireContext = this.activity.requireContext();
            l_2.e(requireContext, "requireContext(...)");

            ExpandAnimator.toggleExpand$default(expandAnimator, linearLayout2, ivExpand, layoutBottomView, requireContext, false, 16, null);
        }
        // The right card is selected whenever the session is not on the default network.
        this.binding.rightCard.setSelected(!UserSession.INSTANCE.isDefaultNetwork());
        this.activity.applyThemeColor(true);
    }

    /**
     * Handles a picked file. A null uri returns at once with no UI or state change.
     */
    public final void handleSelectedUri(Uri uri) {
        if (uri == null) {
            return;
        }
        this.viewModel.getAuthState().n(Boolean.TRUE);
        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout linearLayout = this.binding.viewBottom;
        l_2.e(linearLayout, "viewBottom");
        ImageView imageMainAddAttach = this.binding.imageMainAddAttach;
        l_2.e(imageMainAddAttach, "imageMainAddAttach");
        expandAnimator.collapse(linearLayout, imageMainAddAttach);
        View viewBottom = this.binding.viewBottom;
        l_2.e(viewBottom, "viewBottom");
        viewBottom.setVisibility(8);

        this.activity.setImageUri(uri);
        // Type, filename, size and MIME type are recorded on the fragment's upload result before
        // the upload starts.
        updateAttachmentType(uri);
        this.viewModel.uploadFile(
                this.activity.requireContext(),
                uri
        );
        // The send button is enabled right away, without waiting for the upload.
        this.binding.shareIcon.setBackgroundResource(DrawableRes.bg_send_enabled);
        this.binding.shareIcon.setEnabled(true);
        this.binding.shareIcon.setImageResource(DrawableRes.ic_send);
        this.activity.applyThemeColor(false);
    }

    /**
     * True only for a URL that is not null and also passes the C_2.a0 check.
     */
    public final boolean hasUrl() {
        String url = this.activity.getUploadResult().getUrl();
        return (url == null || C_2.a0(url)) ? false : true;
    }

    /**
     * Shows the picked file as the only attachment: item type 1 for a document, 2 for an image.
     * Also sets the upload result's type string to match.
     */
    public final void updateAttachmentType(Uri uri) {
        l_2.f(uri, "uri");
        String type = this.activity.requireContext().getContentResolver().getType(uri);
        // A null MIME type from the ContentResolver, or one that fails the "image/" test, is
        // treated as a document.
        if (type == null || !z_2.F(type, "image/", false, 2, null)) {
            this.activity.getAttachAdapter().O(u_2.q(new HomeTypeEntity(0, 0, uri, 1, true, null, null, null, null, 480, null)));
            this.activity.getUploadResult().setType("document");
        } else {
            this.activity.getAttachAdapter().O(u_2.q(new HomeTypeEntity(0, 0, uri, 2, true, null, null, null, null, 480, null)));
            this.activity.getUploadResult().setType("image");
        }
        Context requireContext = this.activity.requireContext();
        l_2.e(requireContext, "requireContext(...)");
        // Filename, size and MIME type from AndroidUtils.getFileDetails are copied onto the upload
        // result as returned.
        s_2 fileDetails = AndroidUtils.getFileDetails(requireContext, uri);
        String str = (String) fileDetails.a();
        Long l = (Long) fileDetails.b();
        String str2 = (String) fileDetails.c();
        this.activity.getUploadResult().setFilename(str);
        this.activity.getUploadResult().setSize(l);
        this.activity.getUploadResult().setMimeType(str2);
    }
}
