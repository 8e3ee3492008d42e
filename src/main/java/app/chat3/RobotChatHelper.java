/*
 * Updates the robot chat screen through the view binding when the user attaches an image. addFile
 * collapses the bottom panel with an icon rotation, shows the AI tip, stores the chosen URI on the
 * activity and switches the mic button to its active, enabled look. hasFiles reads the activity's
 * upload result, not the URI that addFile stores, so the two can disagree until an upload sets a
 * URL. checkUri adds only a null check.
 */
package app.chat3;

import app.resources.DrawableRes;

import app.ui.binding.VoiceChatBinding;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormedex.app.features.home.RobotChatActivity;

import app.bot.viewmodel.BotViewModel;

import app.common.ExpandAnimator;

import kotlin.text.StringsKt;

public final class RobotChatHelper {

    public final RobotChatActivity activity;

    public final BotViewModel viewModel;

    public final VoiceChatBinding binding;

    public RobotChatHelper(RobotChatActivity activity, BotViewModel viewModel, VoiceChatBinding binding) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    public final void clearFiles() {
    }

    public final void addFile(Uri uri) {
        // A null URI returns before any view changes, so the panel, tip and mic button keep their
        // current state.
        if (uri == null) {
            return;
        }
        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout linearLayout2 = this.binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(linearLayout2, "viewBottom");
        ImageView imageView2 = this.binding.imageMainAddAttach;
        Intrinsics.checkNotNullExpressionValue(imageView2, "imageMainAddAttach");
        // The icon rotates while the bottom panel is still visible; the panel is hidden just
        // after.
        expandAnimator.rotateIcon(linearLayout2, imageView2);
        LinearLayout linearLayout = this.binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "viewBottom");
        // 8 is View.GONE, so the panel also gives up its layout space.
        linearLayout.setVisibility(8);
        View tipView = this.binding.tvAiTip;
        Intrinsics.checkNotNullExpressionValue(tipView, "tvAiTip");
        // 0 is View.VISIBLE.
        tipView.setVisibility(0);
        this.activity.setSelectedImageUri(uri);
        checkUri(uri);
        // Once an image is attached, the mic button is enabled and gets both its active background
        // and its active icon.
        this.binding.micImage.setBackgroundResource(DrawableRes.micActiveBackground);
        this.binding.micImage.setEnabled(true);
        this.binding.micImage.setImageResource(DrawableRes.micActiveIcon);
    }

    public final boolean hasFiles() {
        String url = this.activity.getUploadResult().getUrl();
        // Returns false when the url is null or blank.
        return (url == null || StringsKt.isBlank(url)) ? false : true;
    }

    /**
     * Rejects a null uri with the Kotlin null-check exception.
     */
    public final void checkUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
    }
}
