/*
 * Moves the main screen into text input and launches the image editor. showTextInput and
 * openPtuEditor first run the same three gates in order: a guest token, a busy agent, and, for
 * logged-in users, no monthly images left. The first gate that fails shows a toast and stops the
 * call. Once past the gates, showTextInput rearranges the bottom bar for typing and raises the
 * keyboard 300 ms later. openPtuEditor instead clears any list selection and starts PtuActivity
 * for a result. The class also holds a lazily built DrawStyleAdapter, a fixed list of draw styles,
 * and an aspect ratio and style index that other code reads and sets.
 */
package app.chat2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.chat.DrawStyleAdapter;
import app.util.AndroidUtils;
import app.ui.binding.MainDrawerBinding;
import app.common.ExpandAnimator;
import app.common.IconToast;
import app.common.MainThreadScheduler;
import app.common.UserSession;
import app.resources.StringRes;
import app.viewmodel2.MainViewModel;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.dormedex.app.MainActivity;
import com.dormedex.app.entity.DrawStyle;
import com.dormedex.app.features.ptu.PtuActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatInputController {
    public static final Companion Companion = new Companion(null);

    private final MainActivity activity;
    private final MainViewModel viewModel;
    private final MainDrawerBinding binding;

    /**
     * The adapter is created empty on the first getItems call; later calls return that same
     * instance.
     */
    private final Lazy itemsHolderLazy = LazyKt.lazy(new Function0<DrawStyleAdapter>() {
        @Override
        public DrawStyleAdapter invoke() {
            return new DrawStyleAdapter(new ArrayList<>());
        }
    });

    /**
     * Twenty styles set in the constructor, each pairing a display label with a lowercase
     * identifier.
     */
    private final List<DrawStyle> drawStyles;
    /**
     * "4:3" until setAspectRatio replaces it.
     */
    private String aspectRatio;
    /**
     * Starts at 0; setStyleIndex stores any int without checking it against the size of
     * drawStyles.
     */
    private int styleIndex;

    public ChatInputController(@NotNull MainActivity activity,
                               @NotNull MainViewModel viewModel,
                               @NotNull MainDrawerBinding binding) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;

        List<DrawStyle> styles = CollectionsKt.listOf(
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
        this.drawStyles = styles;
        this.aspectRatio = "4:3";
    }

    public final DrawStyleAdapter getItems() {
        return (DrawStyleAdapter) itemsHolderLazy.getValue();
    }

    public final List<DrawStyle> getDrawStyles() {
        return drawStyles;
    }

    public final String getAspectRatio() {
        return aspectRatio;
    }

    public final void setAspectRatio(@NotNull String aspectRatio) {
        Intrinsics.checkNotNullParameter(aspectRatio, "<set-?>");
        this.aspectRatio = aspectRatio;
    }

    public final int getStyleIndex() {
        return styleIndex;
    }

    public final void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    /**
     * After the gates pass, clears pending files and hides the initial and button areas. It swaps
     * the photo and attach icons for speech, hides both question lists and the send button, and
     * shows the draw header and divider line. It then disables the recycler manager, updates the
     * hint and scrolls to the bottom.
     */
    public final void showTextInput() {
        UserSession userSession = UserSession.INSTANCE;

        if (userSession.hasGuestToken()) {
            IconToast toast = IconToast.INSTANCE;
            String loginRequiredMessage = activity.getString(StringRes.LOGIN_REQUIRED);
            Intrinsics.checkNotNullExpressionValue(loginRequiredMessage, "getString(...)");
            IconToast.showDefault(toast, loginRequiredMessage, null, null, 0, 14, null);
            return;
        }

        // areEqual against true means a null agent state does not count as busy.
        if (Intrinsics.areEqual(viewModel.getAgentState().getValue(), true)) {
            IconToast toast = IconToast.INSTANCE;
            String busyMessage = activity.getString(StringRes.AGENT_BUSY);
            Intrinsics.checkNotNullExpressionValue(busyMessage, "getString(...)");
            IconToast.showDefault(toast, busyMessage, null, null, 0, 14, null);
            return;
        }

        // Only logged-in users are checked for quota. A remaining count of 0 or below blocks, and
        // the toast gets the monthly total as its format argument.
        if (userSession.isLoggedIn()&& !(userSession.getSendNumberMonthImage() > 0)) {
            IconToast toast = IconToast.INSTANCE;
            String limitMessage = activity.getString(StringRes.DAILY_LIMIT, userSession.getSendNumberTotalMonthImage());
            Intrinsics.checkNotNullExpressionValue(limitMessage, "getString(...)");
            IconToast.showDefault(toast, limitMessage, null, null, 0, 14, null);
            return;
        }

        // Pending files are cleared only after every gate passes, so a rejected attempt keeps
        // them.
        activity.getFileDelegate().clear();

        View viewInit = binding.viewInit;
        Intrinsics.checkNotNullExpressionValue(viewInit, "viewInit");
        viewInit.setVisibility(View.GONE);

        View layoutBtn = binding.layoutBtn;
        Intrinsics.checkNotNullExpressionValue(layoutBtn, "layoutBtn");
        layoutBtn.setVisibility(View.GONE);

        View layoutNetWorkAuto = binding.layoutNetWorkAuto;
        Intrinsics.checkNotNullExpressionValue(layoutNetWorkAuto, "layoutNetWorkAuto");
        if (layoutNetWorkAuto.getVisibility() != View.GONE) {
            ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
            LinearLayout networkView = binding.layoutNetWorkAuto;
            Intrinsics.checkNotNullExpressionValue(networkView, "layoutNetWorkAuto");
            ImageView expandIcon = binding.ivExpand;
            Intrinsics.checkNotNullExpressionValue(expandIcon, "ivExpand");
            View divider = binding.layoutBottomView;
            Intrinsics.checkNotNullExpressionValue(divider, "layoutBottomView");
            ExpandAnimator.toggleExpandDefault(
                    expandAnimator, networkView, expandIcon, divider, activity, false, 16, null);
        }

        View imageMainPhoto = binding.imageMainPhoto;
        Intrinsics.checkNotNullExpressionValue(imageMainPhoto, "imageMainPhoto");
        imageMainPhoto.setVisibility(View.GONE);

        View imageMainSpeech = binding.imageMainSpeech;
        Intrinsics.checkNotNullExpressionValue(imageMainSpeech, "imageMainSpeech");
        imageMainSpeech.setVisibility(View.VISIBLE);

        View imageMainAddAttach = binding.imageMainAddAttach;
        Intrinsics.checkNotNullExpressionValue(imageMainAddAttach, "imageMainAddAttach");
        imageMainAddAttach.setVisibility(View.GONE);

        View questionRecyclerView = binding.questionRecyclerView;
        Intrinsics.checkNotNullExpressionValue(questionRecyclerView, "questionRecyclerView");
        questionRecyclerView.setVisibility(View.GONE);

        View recommendQuestionsView = binding.recommendQuestionRecyclerView;
        Intrinsics.checkNotNullExpressionValue(recommendQuestionsView, "recommendQuestionRecyclerView");
        recommendQuestionsView.setVisibility(View.GONE);

        View sendLayout = binding.rlSend;
        Intrinsics.checkNotNullExpressionValue(sendLayout, "rlSend");
        sendLayout.setVisibility(View.GONE);

        View layoutDraw = binding.navHeader.layoutDraw;
        Intrinsics.checkNotNullExpressionValue(layoutDraw, "layoutDraw");
        layoutDraw.setVisibility(View.VISIBLE);

        View lineView = binding.lineView;
        Intrinsics.checkNotNullExpressionValue(lineView, "lineView");
        lineView.setVisibility(View.VISIBLE);

        activity.getRecyclerViewManager().setEnabled(false);
        activity.updateHint();
        ChatPanelController.scrollToBottomDefault(activity.getRecyclerViewDelegate(), null, 1, null);

        CharSequence inputText = binding.searchInput.getText();
        // checkNotNull throws if the input's text is null, before the length check below.
        Intrinsics.checkNotNull(inputText);
        // The send button comes back only when text is already typed and the sending state is
        // exactly false; a null state leaves it hidden.
        if (inputText.length() > 0 && Intrinsics.areEqual(viewModel.getSendingState().getValue(), false)) {
            View sendButtonView = binding.rlSend;
            Intrinsics.checkNotNullExpressionValue(sendButtonView, "rlSend");
            sendButtonView.setVisibility(View.VISIBLE);
        }

        // The keyboard is raised 300 ms later on the main thread scheduler, and only when the
        // sending state is false.
        if (Intrinsics.areEqual(viewModel.getSendingState().getValue(), false)) {
            new MainThreadScheduler().postDelayed(300L, new Runnable() {
                @Override
                public void run() {
                    scrollToStyle(ChatInputController.this);
                }
            });
        }

        // The chat list is dimmed to 5% opacity while typing.
        binding.listView.setAlpha(0.05f);
    }

    /**
     * Shows the keyboard for the search input; the delayed runnable in showTextInput calls it.
     */
    public static final void scrollToStyle(ChatInputController controller) {
        AndroidUtils.showKeyboard(controller.activity, controller.binding.searchInput);
    }

    /**
     * Runs the same three gates as showTextInput, then hides the keyboard and starts PtuActivity.
     * The image path, which may be null, and the prompt go as extras.
     */
    public final void openPtuEditor(@Nullable String imagePath, @NotNull String prompt) {
        Intrinsics.checkNotNullParameter(prompt, "prompt");
        UserSession userSession = UserSession.INSTANCE;

        if (userSession.hasGuestToken()) {
            IconToast toast = IconToast.INSTANCE;
            String loginRequiredMessage = activity.getString(StringRes.LOGIN_REQUIRED);
            Intrinsics.checkNotNullExpressionValue(loginRequiredMessage, "getString(...)");
            IconToast.showDefault(toast, loginRequiredMessage, null, null, 0, 14, null);
            return;
        }

        if (Intrinsics.areEqual(viewModel.getAgentState().getValue(), true)) {
            IconToast toast = IconToast.INSTANCE;
            String busyMessage = activity.getString(StringRes.AGENT_BUSY);
            Intrinsics.checkNotNullExpressionValue(busyMessage, "getString(...)");
            IconToast.showDefault(toast, busyMessage, null, null, 0, 14,null);
            return;
        }

        if (userSession.isLoggedIn()&& (!(userSession.getSendNumberMonthImage() > 0))) {
            IconToast toast = IconToast.INSTANCE;
            String limitMessage = activity.getString(StringRes.DAILY_LIMIT, userSession.getSendNumberTotalMonthImage());
            Intrinsics.checkNotNullExpressionValue(limitMessage, "getString(...)");
            IconToast.showDefault(toast, limitMessage, null, null, 0, 14,null);
            return;
        }

        // The search input is emptied and unfocused only when a chat list item was selected.
        if (activity.getListAdapter().hasSelection()) {
            activity.getListAdapter().clearSelection();
            AppCompatEditText input = binding.searchInput;
            input.setText("");
            input.clearFocus();
        }

        AndroidUtils.hideKeyboard(activity);

        Intent intent = new Intent(activity, PtuActivity.class);
        intent.putExtra("default_image_path", imagePath);
        intent.putExtra("prompt", prompt);
        // With startActivityForResult, the editor's result comes back to the activity under
        // request code 1001.
        activity.startActivityForResult(intent, 1001);
    }

    // Bit 2 of the mask means the prompt was left at its default
    public static void openPtuEditorWithDefaults(ChatInputController controller, String imagePath, String prompt, int mask, Object marker) {
        // Only the value-2 bit is tested: masks 2 and 3 empty the prompt, while 0 and 1 keep the
        // caller's prompt. imagePath passes through unchanged either way.
        if ((mask & 2) != 0) {
            prompt = "";
        }
        controller.openPtuEditor(imagePath, prompt);
    }

    /**
     * Has no members; the constructor that takes a marker only calls the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
