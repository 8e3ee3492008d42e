/*
 * Runs the chat screen's attachment area. Picking a file records its kind and details into the
 * activity's upload result and home store, starts the upload through the view model and switches
 * the play button to send. Resetting restores the default home items, collapses the bottom panel
 * and shows the tip again. The activity, view model and binding are set once in the constructor
 * and shared by every method. onAttachmentPicked calls recordAttachmentInfo before uploadFile, so
 * type, filename, size and MIME type are already on the upload result when the upload starts.
 */
package app.chat2;

import kotlin.Triple;

import kotlin.collections.CollectionsKt;
import app.util.AndroidUtils;
import app.common.ExpandAnimator;
import app.common.UserSession;
import app.resources.DrawableRes;
import app.ui.binding.MainDrawerBinding;
import app.viewmodel2.MainViewModel;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import com.dormedex.app.MainActivity;
import com.dormedex.app.entity.HomeTypeEntity;
import com.dormedex.app.entity.UploadResult;

import app.chat.HomeTypeAdapter;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AttachmentController {
    private final MainActivity activity;
    private final MainViewModel viewModel;
    private final MainDrawerBinding binding;

    public AttachmentController(@NotNull MainActivity activity,
                               @NotNull MainViewModel viewModel,
                               @NotNull MainDrawerBinding binding) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * Undoes a pick: hides the attachment list, puts a new upload result on the activity, refills
     * the home store with the adapter's default items, collapses the bottom panel and brings the
     * tip back.
     */
    public final void resetAttachments() {
        View attachRecyclerView = binding.attachRecyclerView;
        Intrinsics.checkNotNullExpressionValue(attachRecyclerView, "attachRecyclerView");
        // The list and its divider line are hidden only when the list is visible at that moment;
        // otherwise they are left as they are.
        if (attachRecyclerView.getVisibility() == View.VISIBLE) {
            binding.attachRecyclerView.setVisibility(View.GONE);
            binding.lineView.setVisibility(View.GONE);
        }

        activity.setUploadResult(new UploadResult(null, null, null, null, null, 31, null));
        activity.getHomeStore().setItems(HomeTypeAdapter.Companion.defaultItems());

        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout viewBottom = binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(viewBottom, "viewBottom");
        ImageView addAttach = binding.imageMainAddAttach;
        Intrinsics.checkNotNullExpressionValue(addAttach, "imageMainAddAttach");
        // The add-attach icon is rotated against viewBottom before that panel is hidden just
        // below.
        expandAnimator.rotateIcon(viewBottom, addAttach);

        View viewBottomView = binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(viewBottomView, "viewBottom");
        viewBottomView.setVisibility(View.GONE);

        View aiTip = binding.tvAiTip;
        Intrinsics.checkNotNullExpressionValue(aiTip, "tvAiTip");
        aiTip.setVisibility(View.VISIBLE);

        // areEqual against false means a null agent state also skips this block. The attach, photo
        // and send controls are reset only when the state is known to be false.
        if (Intrinsics.areEqual(viewModel.getAgentState().getValue(), false)) {
            View addAttachView = binding.imageMainAddAttach;
            Intrinsics.checkNotNullExpressionValue(addAttachView, "imageMainAddAttach");
            addAttachView.setVisibility(View.VISIBLE);

            View photo = binding.imageMainPhoto;
            Intrinsics.checkNotNullExpressionValue(photo, "imageMainPhoto");
            photo.setVisibility(View.VISIBLE);

            View sendView = binding.rlSend;
            Intrinsics.checkNotNullExpressionValue(sendView, "rlSend");
            sendView.setVisibility(View.GONE);
        }

        View view = binding.layoutNetWorkAuto;
        Intrinsics.checkNotNullExpressionValue(view, "layoutNetWorkAuto");
        // The network panel is toggled only when it is not GONE, the same check that
        // ChatInputController.showTextInput makes.
        if (view.getVisibility() != View.GONE) {
            LinearLayout networkView = binding.layoutNetWorkAuto;
            Intrinsics.checkNotNullExpressionValue(networkView, "layoutNetWorkAuto");
            ImageView expandIcon = binding.ivExpand;
            Intrinsics.checkNotNullExpressionValue(expandIcon, "ivExpand");
            View divider = binding.layoutBottomView;
            Intrinsics.checkNotNullExpressionValue(divider, "layoutBottomView");
            ExpandAnimator.toggleExpandDefault(
                    expandAnimator, networkView, expandIcon, divider, activity, false, 16, null);
        }

        // The bottom card is marked selected whenever the session is not on the default network.
        binding.cardBottom.setSelected(!UserSession.INSTANCE.isDefaultNetwork());
        activity.applyThemeMode(true);
    }

    /**
     * A null uri returns before any state or view changes.
     */
    public final void onAttachmentPicked(@Nullable Uri uri) {
        if (uri == null) {
            return;
        }

        // The auth state holder is set to TRUE through its n method before the panel and upload
        // steps.
        viewModel.getAuthState().n(Boolean.TRUE);
        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout viewBottom = binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(viewBottom, "viewBottom");
        ImageView addAttach = binding.imageMainAddAttach;
        Intrinsics.checkNotNullExpressionValue(addAttach, "imageMainAddAttach");
        expandAnimator.rotateIcon(viewBottom, addAttach);

        View viewBottomView = binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(viewBottomView, "viewBottom");
        viewBottomView.setVisibility(View.GONE);

        View aiTip = binding.tvAiTip;
        Intrinsics.checkNotNullExpressionValue(aiTip, "tvAiTip");
        aiTip.setVisibility(View.VISIBLE);

        // The uri is stored and its details recorded before uploadFile is called, so the upload
        // result is already filled in when the upload begins.
        activity.setFileUri(uri);
        recordAttachmentInfo(uri);
        viewModel.uploadFile(activity, uri);

        // The play button is enabled and given the send background and icon so the picked
        // attachment can be sent.
        binding.playButton.setBackgroundResource(DrawableRes.SEND_BACKGROUND);
        binding.playButton.setEnabled(true);
        binding.playButton.setImageResource(DrawableRes.SEND_ICON);
        activity.applyThemeMode(false);
    }

    /**
     * True only for a non-null url with at least one non-whitespace character; "" and "   " both
     * give false.
     */
    public final boolean hasUploadedUrl() {
        String url = activity.getUploadResult().getUrl();
        return url != null && !StringsKt.isBlank(url);
    }

    /**
     * Sorts the file as an image or a document by the content resolver's MIME type. Either way the
     * home store ends up holding just this one entry, replacing any earlier items.
     */
    public final void recordAttachmentInfo(@NotNull Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        String mimeType = activity.getContentResolver().getType(uri);

        // ignoreCase is false, so "image/png" counts as an image. "IMAGE/PNG" or a null type falls
        // to the document branch.
        if (mimeType != null && StringsKt.startsWith(mimeType, "image/", false)) {
            // Image entries are built with kind 2 and documents with kind 1; the uri is carried in
            // both.
            activity.getHomeStore().setItems(CollectionsKt.listOf(
                    new HomeTypeEntity(0, 0, uri, 2, true, null, null, null, null, 480, null)));
            activity.getUploadResult().setType("image");
        } else {
            activity.getHomeStore().setItems(CollectionsKt.listOf(
                    new HomeTypeEntity(0, 0, uri, 1, true, null, null, null, null, 480, null)));
            activity.getUploadResult().setType("document");
        }

        // Filename, size and MIME type come from AndroidUtils.getFileDetails. The third value is
        // stored as the MIME type, separately from the resolver type used to pick the branch
        // above.
        Triple<String, Long, String> fileDetails = AndroidUtils.getFileDetails(activity, uri);
        String filename = (String) fileDetails.getFirst();
        Long size = (Long) fileDetails.getSecond();
        String mime = (String) fileDetails.getThird();

        activity.getUploadResult().setFilename(filename);
        activity.getUploadResult().setSize(size);
        activity.getUploadResult().setMimeType(mime);
    }
}
