/*
 * Switches the chat input into drawing mode and launches the PtuActivity editor. enterDrawMode and
 * openPtuEditor apply the same gates in order: guest token, busy agent, then an exhausted monthly
 * image quota for logged-in users. Each failed gate shows a toast and returns. enterDrawMode then
 * clears the attachment, reshapes the input and top bars, disables the recycler view manager and
 * dims the message list. After 300 ms it opens the keyboard on the input. The controller also
 * holds draw settings: the style list, a lazily built style adapter, the aspect ratio (starting at
 * "4:3") and the selected style index (starting at 0).
 */
package app.home.chat;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import app.resources.StringRes;

import app.ui.binding.PlayerBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util.AndroidUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.dormedex.app.entity.DrawStyle;
import com.dormedex.app.features.home.HomeChatFragment;
import com.dormedex.app.features.ptu.PtuActivity;

import app.chat.DrawStyleAdapter;

import app.common.ExpandAnimator;
import app.common.IconToast;
import app.common.MainThreadScheduler;
import app.common.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel2.MainViewModel;

public final class PhotoDrawController {

    public final HomeChatFragment activity;

    public final MainViewModel viewModel;

    public final PlayerBinding binding;

    /**
     * Built by createStyleAdapter on the first getStyleAdapter call; Kotlin's lazy uses
     * synchronized initialisation by default, so one adapter instance is shared afterwards.
     */
    public final Lazy<DrawStyleAdapter> styleAdapter$delegate;

    /**
     * Twenty DrawStyle entries, each built from a display label and a lowercase ASCII key.
     * getDrawStyles returns this same mutable list, so callers that change it change it here too.
     */
    public final List<DrawStyle> drawStyles;

    public String aspectRatio;

    public int selectedStyleIndex;

    public static final Companion Companion = new Companion(null);

    public static final int MAX_SELECTION = 8;

    public PhotoDrawController(
            HomeChatFragment activity,
            MainViewModel viewModel,
            PlayerBinding binding
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
        // The adapter is not created here; construction of this controller only registers the
        // factory.
        this.styleAdapter$delegate = LazyKt.lazy(() -> createStyleAdapter());
        this.drawStyles = CollectionsKt.mutableListOf(
                new DrawStyle("人像摄影", "portraiture"),
                new DrawStyle("古典油画", "classicaloilpainting"),
                new DrawStyle("风景", "scenery"),
                new DrawStyle("经典日漫", "anime"),
                new DrawStyle("手工陶瓷", "handmade"),
                new DrawStyle("积木盲盒", "blindbox"),
                new DrawStyle("日系写真", "japaneserealism"),
                new DrawStyle("彩色水墨", "coloredinkwash"),
                new DrawStyle("水墨画", "inkpainting"),
                new DrawStyle("赛博朋克", "cyberpunk"),
                new DrawStyle("中国风", "chinesestyle"),
                new DrawStyle("油画", "oilpainting"),
                new DrawStyle("电影写真", "cinematicphotography"),
                new DrawStyle("水彩", "watercolor"),
                new DrawStyle("3D渲染", "threedrendering"),
                new DrawStyle("极简", "minimalist"),
                new DrawStyle("卡通表情包", "cartoonemoji"),
                new DrawStyle("梵高", "vangogh"),
                new DrawStyle("黏土", "clay"),
                new DrawStyle("绘本", "picturebook")
        );
        // Only the aspect ratio gets an explicit start value; selectedStyleIndex keeps Java's
        // default of 0.
        this.aspectRatio = "4:3";
    }

    /**
     * The first call runs createStyleAdapter; every later call returns that same adapter.
     */
    public final DrawStyleAdapter getStyleAdapter() {
        return (DrawStyleAdapter) this.styleAdapter$delegate.getValue();
    }

    public final List<DrawStyle> getDrawStyles() {
        return this.drawStyles;
    }

    public final String getAspectRatio() {
        return this.aspectRatio;
    }

    /**
     * A null argument throws NullPointerException, so aspectRatio never becomes null through this
     * setter.
     */
    public final void setAspectRatio(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.aspectRatio = str;
    }

    public final int getSelectedStyleIndex() {
        return this.selectedStyleIndex;
    }

    public final void setSelectedStyleIndex(int i) {
        this.selectedStyleIndex = i;
    }

    public final void enterDrawMode() {
        // 根据用户状态进行权限校验
        UserSession userSession = UserSession.INSTANCE;
        if (userSession.hasGuestToken()) {
            IconToast iconToast = IconToast.INSTANCE;
            String message = this.activity.getString(StringRes.guest_unavailable_hint);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            IconToast.show$default(iconToast, message, null, null, 0, 14, null);
            return;
        }
        // Only an agent state of exactly TRUE blocks; null or FALSE lets draw mode continue.
        if (Intrinsics.areEqual(this.viewModel.getAgentState().getValue(), Boolean.TRUE)) {
            IconToast iconToast2 = IconToast.INSTANCE;
            String message2 = this.activity.getString(StringRes.agent_busy_hint);
            Intrinsics.checkNotNullExpressionValue(message2, "getString(...)");
            IconToast.show$default(iconToast2, message2, null, null, 0, 14, null);
            return;
        }
        // The quota gate applies only to logged-in sessions. Example: a remaining count of 0 shows
        // a toast formatted with the monthly total and returns before any view changes.
        if (userSession.isLoggedIn()) {
            int lvNum = userSession.getSendNumberMonthImage();
            if (lvNum <= 0) {
                IconToast iconToast3 = IconToast.INSTANCE;
                String string = this.activity.getString(StringRes.image_quota_exhausted, userSession.getSendNumberTotalMonthImage());
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                IconToast.show$default(iconToast3, string, null, null, 0, 14, null);
                return;
            }
        }

        // Any pending attachment is dropped before the bar is reshaped, so draw mode never starts
        // with a file attached.
        this.activity.getFileDelegate().clearAttachment();

        View viewInit = this.binding.viewInit;
        Intrinsics.checkNotNullExpressionValue(viewInit, "viewInit");
        viewInit.setVisibility(8);

        View layoutBtn = this.binding.layoutBtn;
        Intrinsics.checkNotNullExpressionValue(layoutBtn, "layoutBtn");
        layoutBtn.setVisibility(8);

        View layoutNetWorkAuto = this.binding.layoutNetWorkAuto;

        Intrinsics.checkNotNullExpressionValue(layoutNetWorkAuto, "layoutNetWorkAuto");
        // Same rule as in clearAttachment: any state other than GONE counts as open and is toggled
        // back.
        if (layoutNetWorkAuto.getVisibility() != 8) {
            ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
            LinearLayout linearLayout = this.binding.layoutNetWorkAuto;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "layoutNetWorkAuto");
            ImageView ivExpand = this.binding.ivExpand;
            Intrinsics.checkNotNullExpressionValue(ivExpand, "ivExpand");
            View layoutBottomView = this.binding.layoutBottomView;
            Intrinsics.checkNotNullExpressionValue(layoutBottomView, "layoutBottomView");
            Context requireContext = this.activity.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            ExpandAnimator.toggleExpand$default(expandAnimator, linearLayout, ivExpand, layoutBottomView, requireContext, false, 16, null);
        }

        // 更改下输入框样式
        View imageMainPhoto = this.binding.imageMainPhoto;
        Intrinsics.checkNotNullExpressionValue(imageMainPhoto, "imageMainPhoto");
        imageMainPhoto.setVisibility(8);
        View imageMainSpeech = this.binding.imageMainSpeech;
        Intrinsics.checkNotNullExpressionValue(imageMainSpeech, "imageMainSpeech");
        imageMainSpeech.setVisibility(0);
        View imageMainAddAttach = this.binding.imageMainAddAttach;
        Intrinsics.checkNotNullExpressionValue(imageMainAddAttach, "imageMainAddAttach");
        imageMainAddAttach.setVisibility(8);

        View questionRecyclerView = this.binding.questionRecyclerView;
        Intrinsics.checkNotNullExpressionValue(questionRecyclerView, "questionRecyclerView");
        questionRecyclerView.setVisibility(8);
        View recommendQuestionRecyclerView = this.binding.recommendQuestionRecyclerView;
        Intrinsics.checkNotNullExpressionValue(recommendQuestionRecyclerView, "recommendQuestionRecyclerView");
        recommendQuestionRecyclerView.setVisibility(8);
        View rlSend = this.binding.rlSend;
        Intrinsics.checkNotNullExpressionValue(rlSend, "rlSend");
        // Send is hidden unconditionally here and may be shown again further down, once the input
        // text and sending state are checked.
        rlSend.setVisibility(8);

        View layoutDraw = this.binding.topBarBinding.layoutDraw;
        Intrinsics.checkNotNullExpressionValue(layoutDraw, "layoutDraw");
        layoutDraw.setVisibility(0);
        View tvTitleHint = this.binding.tvTitleHint;
        Intrinsics.checkNotNullExpressionValue(tvTitleHint, "tvTitleHint");
        tvTitleHint.setVisibility(8);
        View ivTitleHint = this.binding.ivTitleHint;
        Intrinsics.checkNotNullExpressionValue(ivTitleHint, "ivTitleHint");
        ivTitleHint.setVisibility(8);
        View view = this.binding.lineView;
        Intrinsics.checkNotNullExpressionValue(view, "lineView");
        view.setVisibility(0);

        // Disables the recycler view manager for as long as draw mode lasts; nothing in this class
        // enables it again.
        this.activity.getRecyclerViewManager().setEnabled(false);

        this.activity.updateHintText();
        // Draw parameters are applied with an empty string.
        this.activity.getRecyclerViewDelegate().applyDrawParams("");
        CharSequence text = this.binding.searchInput.getText();
        // checkNotNull throws if the input returns null text, rather than treating it as empty.
        Intrinsics.checkNotNull(text);
        // Send reappears only when the input already holds text and the sending state is exactly
        // FALSE; a null state keeps it hidden.
        if (text.length() > 0) {
            if (Intrinsics.areEqual(this.viewModel.getSendingState().getValue(), Boolean.FALSE)) {
                View rlSendVisible = this.binding.rlSend;
                Intrinsics.checkNotNullExpressionValue(rlSendVisible, "rlSend");
                rlSendVisible.setVisibility(0);
            }
        }
        if (Intrinsics.areEqual(this.viewModel.getSendingState().getValue(), Boolean.FALSE)) {
            // The keyboard opens only after 300 ms and only if the fragment is still added, so a
            // fragment removed in the meantime is left alone.
            new MainThreadScheduler().postDelayed(300L, () -> {
                if (activity.isAdded()) {
                    requestInputFocus(this);
                }
            });
        }
        // Alpha 0.05 leaves the message list almost transparent behind the drawing UI.
        this.binding.listView.setAlpha(0.05f);
    }

    /**
     * Default-argument entry point: when bit 2 of i is set, prompt is replaced by "", and obj is
     * ignored. Example: i = 2 opens the editor with an empty prompt; i = 0 passes prompt through.
     */
    public static void openPtuEditor(PhotoDrawController photoDrawController, String imagePath, String prompt, int i, Object obj) {
        photoDrawController.openPtuEditor(imagePath, (i & 2) != 0 ? "" : prompt);
    }

    /**
     * prompt must be non-null, while imagePath is passed on without a check. After the same three
     * gates it ends any message edit, hides the keyboard and starts PtuActivity. The result is
     * delivered to the fragment's onActivityResult with request code 1001.
     */
    public final void openPtuEditor(final String imagePath, final String prompt) {
        Intrinsics.checkNotNullParameter(prompt, "prompt");
        UserSession userSession = UserSession.INSTANCE;
        if (userSession.hasGuestToken()) {
            IconToast iconToast = IconToast.INSTANCE;
            String message = this.activity.getString(StringRes.guest_unavailable_hint);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            IconToast.show$default(iconToast, message, null, null, 0, 14, null);
            return;
        }
        if (Intrinsics.areEqual(this.viewModel.getAgentState().getValue(), Boolean.TRUE)) {
            IconToast iconToast2 = IconToast.INSTANCE;
            String message2 = this.activity.getString(StringRes.agent_busy_hint);
            Intrinsics.checkNotNullExpressionValue(message2, "getString(...)");
            IconToast.show$default(iconToast2, message2, null, null, 0, 14, null);
            return;
        }
        if (userSession.isLoggedIn()) {
            int lvNum = userSession.getSendNumberMonthImage();
            if (lvNum <= 0) {
                IconToast iconToast3 = IconToast.INSTANCE;
                String string = this.activity.getString(StringRes.image_quota_exhausted, userSession.getSendNumberTotalMonthImage());
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                IconToast.show$default(iconToast3, string, null, null, 0, 14, null);
                return;
            }
        }

        // An edit in progress is cancelled and the input is emptied and unfocused before leaving
        // for the editor.
        if (this.activity.getHomeChatAdapter().isEditing()) {
            this.activity.getHomeChatAdapter().cancelEditing();
            AppCompatEditText editText = this.binding.searchInput;

            editText.setText("");
            editText.clearFocus();
        }
        AndroidUtils.hideKeyboard(this.activity.getHostActivity());

        Intent intent = new Intent(this.activity.getHostActivity(), PtuActivity.class);
        intent.putExtra("default_image_path", imagePath);
        intent.putExtra("prompt", prompt);
        // Both extras are set even when imagePath is null or prompt is empty.
        this.activity.startActivityForResult(intent, 1001);
    }

    /**
     * The adapter starts with an empty list; drawStyles is not passed to it here.
     */
    public static final DrawStyleAdapter createStyleAdapter() {
        return new DrawStyleAdapter(new ArrayList<>());
    }

    /**
     * Static so the delayed task in enterDrawMode can call it; it opens the soft keyboard on the
     * search input.
     */
    public static final void requestInputFocus(PhotoDrawController photoDrawController) {
        AndroidUtils.showKeyboard(
                photoDrawController.activity.getHostActivity(),
                photoDrawController.binding.searchInput
        );
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
