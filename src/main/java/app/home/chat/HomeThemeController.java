/*
 * Recolors the home chat screen for dark or light mode. onConfigurationChanged refreshes any open
 * drawer popups, resets the input and chat state, then picks applyDarkTheme or applyLightTheme
 * from the context's current mode. Both theme methods call applyThemeColors first.
 * applyThemeColors derives one palette from isDarkMode, tints the screen, header and drawer views
 * with it, refreshes every held adapter and ends with updateSelectionColors. The theme method then
 * sets its own mode-specific drawables on top. Each path calls requireContext, so the fragment
 * must be attached.
 */
package app.home.chat;

import app.resources.ColorRes;
import app.resources.DrawableRes;

import app.chat.ConversationListAdapter;
import app.chat.HomeTypeAdapter;
import app.chat.RecommendQuestionAdapter;
import app.chat.TextTagAdapter;
import app.chat.CategoryItemAdapter;
import app.chat.ExpandableSelectorAdapter;

import app.ui.binding.DrawerLayoutBinding;
import app.ui.binding.PlayerBinding;
import app.ui.binding.RefreshListBinding;

import kotlin.jvm.internal.Intrinsics;

import app.util.AndroidUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dormedex.app.dialog.ModelSelectPopup;
import com.dormedex.app.features.home.HomeChatFragment;
import com.dormedex.app.view.RoundedTextView;

import app.common.SystemBarsHelper;
import app.common.AppLog;

import app.ui.aurora.BackgroundStyler;

/**
 * 主题控制器.
 */
public final class HomeThemeController {

    public final HomeChatFragment activity;
    public final PlayerBinding binding;
    /**
     * Header views of the refreshable list; applyThemeColors recolors them with the card, pill and
     * border colors.
     */
    public final RefreshListBinding headView;
    /**
     * Used here only to set the voice wave color.
     */
    public final VoiceInputController voiceDelegate;
    /**
     * Read by updateSelectionColors: while hasUrl() is true, the cover option is drawn greyed no
     * matter what rightCard's state is.
     */
    public final AttachmentController fileDelegate;
    /**
     * This and the five adapter fields below are refreshed at the end of applyThemeColors so their
     * rows are rebound after the colors change.
     */
    public final ConversationListAdapter conversationAdapter;
    public final HomeTypeAdapter homeTypeAdapter;
    public final RecommendQuestionAdapter recommendQuestionAdapter;
    public final TextTagAdapter questionAdapter;
    public final CategoryItemAdapter writeTypeAdapter;
    public final ExpandableSelectorAdapter writeRequirementAdapter;

    /**
     * All eleven dependencies are null-checked and stored in final fields, so one controller
     * serves a single fragment and its views.
     */
    public HomeThemeController(HomeChatFragment activity, PlayerBinding binding, RefreshListBinding headView,
                               VoiceInputController voiceDelegate, AttachmentController fileDelegate,
                               ConversationListAdapter conversationAdapter, HomeTypeAdapter homeTypeAdapter,
                               RecommendQuestionAdapter recommendQuestionAdapter, TextTagAdapter questionAdapter,
                               CategoryItemAdapter writeTypeAdapter,
                               ExpandableSelectorAdapter writeRequirementAdapter) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(headView, "headView");
        Intrinsics.checkNotNullParameter(voiceDelegate, "voiceDelegate");
        Intrinsics.checkNotNullParameter(fileDelegate, "fileDelegate");
        Intrinsics.checkNotNullParameter(conversationAdapter, "conversationAdapter");
        Intrinsics.checkNotNullParameter(homeTypeAdapter, "homeTypeAdapter");
        Intrinsics.checkNotNullParameter(recommendQuestionAdapter, "recommendQuestionAdapter");
        Intrinsics.checkNotNullParameter(questionAdapter, "questionAdapter");
        Intrinsics.checkNotNullParameter(writeTypeAdapter, "writeTypeAdapter");
        Intrinsics.checkNotNullParameter(writeRequirementAdapter, "writeRequirementAdapter");
        this.activity = activity;
        this.binding = binding;
        this.headView = headView;
        this.voiceDelegate = voiceDelegate;
        this.fileDelegate = fileDelegate;
        this.conversationAdapter = conversationAdapter;
        this.homeTypeAdapter = homeTypeAdapter;
        this.recommendQuestionAdapter = recommendQuestionAdapter;
        this.questionAdapter = questionAdapter;
        this.writeTypeAdapter = writeTypeAdapter;
        this.writeRequirementAdapter = writeRequirementAdapter;
    }

    /**
     * applyThemeColors runs first. The dark drawables set afterwards only touch backgrounds and
     * the mic image, which applyThemeColors does not set, so neither step overwrites the other.
     */
    public void applyDarkTheme() {
        // The mask 4 defaults the third parameter, so only the activity and the first flag take
        // effect. This call passes false for that flag, while applyLightTheme passes true.
        SystemBarsHelper.setupTransparentStatusBar$default(SystemBarsHelper.instance, activity.getHomeActivity(), false, false, 4, null);
        applyThemeColors();
        binding.micIcon.setImageResource(DrawableRes.h);

        binding.progressLayout.setBackgroundResource(DrawableRes.h);
        binding.actionLayoutOne.setBackgroundResource(DrawableRes.h);
        binding.bottomLayout.setBackgroundResource(DrawableRes.f);
        binding.badgeIcon.setBackgroundResource(DrawableRes.J);
        binding.rowLayoutTwo.setBackgroundResource(DrawableRes.j);
        binding.shareIcon.setBackgroundResource(DrawableRes.Z0);

        // A non-empty chat list gets a flat #171717 fill, and an empty one gets DrawableRes.l.
        if (activity.getHomeChatAdapter().getItems().size() > 0) {

            binding.layoutBottomView.setBackgroundColor(Color.parseColor("#171717"));
        } else {
            binding.layoutBottomView.setBackgroundResource(DrawableRes.l);
        }

        binding.nextIcon.setBackgroundResource(DrawableRes.z);
        binding.prevIcon.setBackgroundResource(DrawableRes.z);
        binding.playIcon.setBackgroundResource(DrawableRes.z);
    }

    /**
     * Light counterpart of applyDarkTheme, with the same order and views except layoutBottomView.
     * It uses the light drawable resources and passes true for the status-bar flag.
     */
    public void applyLightTheme() {
        SystemBarsHelper.setupTransparentStatusBar$default(SystemBarsHelper.instance, activity.getHomeActivity(), true, false, 4, null);
        applyThemeColors();

        binding.micIcon.setImageResource(DrawableRes.g);

        binding.progressLayout.setBackgroundResource(DrawableRes.g);
        binding.actionLayoutOne.setBackgroundResource(DrawableRes.g);
        binding.bottomLayout.setBackgroundResource(DrawableRes.e);
        binding.badgeIcon.setBackgroundResource(DrawableRes.I);
        binding.rowLayoutTwo.setBackgroundResource(DrawableRes.i);
        binding.shareIcon.setBackgroundResource(DrawableRes.Y0);

        binding.nextIcon.setBackgroundResource(DrawableRes.y);
        binding.prevIcon.setBackgroundResource(DrawableRes.y);
        binding.playIcon.setBackgroundResource(DrawableRes.y);
    }

    /**
     * Popups are refreshed only when they exist. The input is then reset and the chat view model
     * state is cleared before recoloring. The mode is read from requireContext rather than from
     * newConfig, which is only null-checked.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");

        AppLog.instance.debug("ThemeMode", "onConfigurationChanged");

        ModelSelectPopup startDrawerDialog = activity.getStartDrawerDialog();
        if (startDrawerDialog != null) {
            startDrawerDialog.refreshTheme();
        }

        ModelSelectPopup endDrawerDialog = activity.getEndDrawerDialog();
        if (endDrawerDialog != null) {
            endDrawerDialog.refreshTheme();
        }

        activity.resetInputView();

        activity.getChatViewModel().clearState();

        Context context = activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        if (AndroidUtils.isDarkMode(context)) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
    }

    /**
     * Draws the two option cards from their selected state. For example, in dark mode with
     * leftCard unselected, repeatIcon gets DrawableRes.o0 tinted #FFFFFF and statText13 turns
     * #DBDCDD. When leftCard is selected, it gets p0 tinted #569f61 and ColorRes.d text in either
     * mode.
     */
    public void updateSelectionColors() {
        Context context = activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");

        boolean isDark = AndroidUtils.isDarkMode(context);
        // Each local is a dark/light pair picked by isDark. In light mode, for example, these are
        // #494A4B, #ABADB0 and #1B1F26.
        int primaryTextColor = Color.parseColor(isDark ? "#DBDCDD" : "#494A4B");
        int accentTextColor = Color.parseColor(isDark ? "#98999B" : "#ABADB0");
        int iconColor = Color.parseColor(isDark ? "#FFFFFF" : "#1B1F26");

        if (binding.leftCard.isSelected()) {
            binding.repeatIcon.setImageResource(DrawableRes.p0);
            binding.repeatIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#569f61")));
            binding.statText13.setTextColor(ContextCompat.getColor(activity.requireContext(), ColorRes.d));
        } else {
            binding.repeatIcon.setImageResource(DrawableRes.o0);
            binding.repeatIcon.setImageTintList(ColorStateList.valueOf(iconColor));
            binding.statText13.setTextColor(primaryTextColor);
        }
        // An attached URL overrides the right card. The cover icon is tinted #ABADB0 in both
        // modes, statText4 takes the accent grey, and the early return skips the rightCard check.
        if (fileDelegate.hasUrl()) {
            binding.coverIcon.setImageResource(DrawableRes.m0);
            binding.coverIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ABADB0")));
            binding.statText4.setTextColor(accentTextColor);
            return;
        }
        // Without a URL, the right card follows the same selected and unselected pattern as the
        // left card, using the n0 and l0 drawables.
        if (binding.rightCard.isSelected()) {
            binding.coverIcon.setImageResource(DrawableRes.n0);
            binding.coverIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#569f61")));
            binding.statText4.setTextColor(ContextCompat.getColor(activity.requireContext(), ColorRes.d));
        } else {
            binding.coverIcon.setImageResource(DrawableRes.l0);
            binding.coverIcon.setImageTintList(ColorStateList.valueOf(iconColor));
            binding.statText4.setTextColor(primaryTextColor);
        }
    }

    /**
     * Every color is a pair chosen by isDark. For example, textPrimary is #FFFFFF in dark mode and
     * #1B1F26 in light, and textSecondary is #BABBBC or #7A7C80.
     */
    public void applyThemeColors() {
        Context context = activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        boolean isDark = AndroidUtils.isDarkMode(context);

        int textPrimary = isDark ? Color.parseColor("#FFFFFF") : Color.parseColor("#1B1F26");
        int textSecondary = Color.parseColor(isDark ? "#BABBBC" : "#7A7C80");
        int cardBackground = isDark ? Color.parseColor("#171717") : Color.parseColor("#FFFFFF");
        int panelBackground = isDark ? Color.parseColor("#252525") : Color.parseColor("#FFFFFF");
        int inputBackground = Color.parseColor(isDark ? "#171717" : "#F8F8F8");
        int textOnPrimary = Color.parseColor(isDark ? "#141415" : "#FFFFFF");
        int borderColor = isDark ? Color.parseColor("#3A3B3C") : Color.parseColor("#E9EAEC");
        int bodyText = Color.parseColor(isDark ? "#DBDCDD" : "#494A4B");
        int chipBackground = isDark ? Color.parseColor("#3A3B3C") : Color.parseColor("#EFEFEF");
        int pillBackground = Color.parseColor(isDark ? "#2B2B2C" : "#F5F5F6");
        int subtleText = isDark ? Color.parseColor("#98999B") : Color.parseColor("#ABADB0");
        int timeText = isDark ? Color.parseColor("#ABADB0") : Color.parseColor("#98999B");
        int statusBackground = Color.parseColor(isDark ? "#0F0F0F" : "#F9F9F9");
        int statusIcon = isDark ? Color.parseColor("#252525") : Color.parseColor("#EFEFEF");

        // The card and border tints are built once and shared by many views below, so all of them
        // get exactly the same color.
        final ColorStateList cardBackgroundTint = ColorStateList.valueOf(cardBackground);
        Intrinsics.checkNotNullExpressionValue(cardBackgroundTint, "valueOf(...)");
        final ColorStateList borderTint = ColorStateList.valueOf(borderColor);
        Intrinsics.checkNotNullExpressionValue(borderTint, "valueOf(...)");

        binding.statText14.setTextColor(textPrimary);

        binding.statText15.setTextColor(textSecondary);
        binding.moreIcon.setColorFilter(textSecondary, PorterDuff.Mode.SRC_IN);
        AppCompatEditText editHomeContent = binding.editHomeContent;
        Intrinsics.checkNotNullExpressionValue(editHomeContent, "editHomeContent");
        // The input's cursor follows the secondary text color, matching its hint color set further
        // down.
        AndroidUtils.setCursorColor(editHomeContent, textSecondary);
        binding.shareIcon.setImageResource(DrawableRes.Q0);

        binding.loadingView.applyTint();
        binding.labelB.setTextColor(bodyText);

        // The voice wave and its divider use the ColorRes.d resource, as does selected-card text
        // in updateSelectionColors.
        voiceDelegate.setWaveColor(ContextCompat.getColor(activity.requireContext(), ColorRes.d));
        binding.waveDivider.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity.requireContext(), ColorRes.d)));
        ((DrawerLayoutBinding) activity.getHomeActivity().getViewBinding()).drawerLayout.setBackgroundTintList(cardBackgroundTint);
        ((DrawerLayoutBinding) activity.getHomeActivity().getViewBinding()).rootLayout.setBackgroundTintList(cardBackgroundTint);
        // The host activity's drawer and root layouts, cast to DrawerLayoutBinding just above, and
        // this container all take the card background tint.
        binding.containerLayout.setBackgroundTintList(cardBackgroundTint);
        binding.toolbar.setNavigationIcon(DrawableRes.q0);
        binding.toolbar.setNavigationIconTint(textPrimary);
        binding.labelA.setTextColor(textPrimary);
        binding.statusText.setTextColor(textPrimary);
        binding.removeIcon.setImageResource(DrawableRes.r0);
        binding.statusIcon.setImageResource(DrawableRes.P);
        binding.shuffleIcon.setImageResource(DrawableRes.M0);
        binding.shuffleIcon.setBackgroundTintList(ColorStateList.valueOf(chipBackground));
        binding.switchDivider.setBackgroundTintList(ColorStateList.valueOf(chipBackground));
        binding.editHomeContent.setTextColor(textPrimary);
        binding.editHomeContent.setHintTextColor(textSecondary);
        binding.switchLabel.setTextColor(textPrimary);
        binding.menuIcon.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        binding.imageMainAddAttach.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        binding.moreIcon.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        binding.statText10.setTextColor(bodyText);
        binding.statText9.setTextColor(bodyText);
        binding.statText18.setTextColor(bodyText);
        binding.statText10.setCompoundDrawableTintList(ColorStateList.valueOf(textPrimary));
        binding.statText9.setCompoundDrawableTintList(ColorStateList.valueOf(textPrimary));
        binding.statText18.setCompoundDrawableTintList(ColorStateList.valueOf(textPrimary));

        binding.ivExpand.setImageResource(DrawableRes.k0);
        // The network row uses the input background: #171717 in dark mode and #F8F8F8 in light.
        binding.layoutNetWorkAuto.setBackgroundTintList(ColorStateList.valueOf(inputBackground));
        binding.panelLayout.setBackgroundTintList(ColorStateList.valueOf(panelBackground));
        binding.cardLayout.setBackgroundTintList(ColorStateList.valueOf(panelBackground));
        binding.addIcon.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        binding.statText6.setTextColor(textPrimary);
        binding.statText5.setTextColor(textSecondary);
        binding.statText2.setTextColor(textPrimary);
        binding.statText3.setTextColor(textPrimary);
        binding.statText1.setTextColor(textPrimary);
        binding.statText2.setCompoundDrawableTintList(ColorStateList.valueOf(textPrimary));
        binding.statText3.setCompoundDrawableTintList(ColorStateList.valueOf(textPrimary));
        binding.statText1.setCompoundDrawableTintList(ColorStateList.valueOf(textPrimary));

        // In the search bar, panel and top bar sub-bindings, icons and titles take the primary
        // color, while subtitles, descriptions and trailing icons take the secondary one.
        binding.searchBarBinding.icon.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        binding.searchBarBinding.hintText.setTextColor(textPrimary);
        binding.searchBarBinding.clearIcon.setColorFilter(textSecondary, PorterDuff.Mode.SRC_IN);
        binding.panelBinding.iconView.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        binding.panelBinding.titleView.setTextColor(textPrimary);
        binding.panelBinding.subtitleView.setTextColor(textSecondary);
        binding.panelBinding.descView.setTextColor(textSecondary);
        binding.panelBinding.actionIcon.setColorFilter(textSecondary, PorterDuff.Mode.SRC_IN);
        binding.panelBinding.container.setBackgroundTintList(borderTint);
        binding.topBarBinding.iconView.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        binding.topBarBinding.titleView.setTextColor(textPrimary);
        binding.topBarBinding.subtitleView.setTextColor(textSecondary);
        binding.topBarBinding.labelView.setTextColor(textSecondary);
        binding.topBarBinding.accentIcon.setColorFilter(textSecondary, PorterDuff.Mode.SRC_IN);
        // Only the top bar uses the status background, time-text and subtle-text colors; in dark
        // mode these are #0F0F0F, #ABADB0 and #98999B.
        binding.topBarBinding.background.setBackgroundTintList(ColorStateList.valueOf(statusBackground));
        binding.topBarBinding.accentText.setTextColor(timeText);
        binding.topBarBinding.secondaryIconView.setColorFilter(subtleText, PorterDuff.Mode.SRC_IN);
        binding.topBarBinding.tintView.setBackgroundTintList(borderTint);

        binding.borderLayout.setBackgroundTintList(borderTint);

        binding.nextIcon.setImageResource(DrawableRes.u0);
        binding.prevIcon.setImageResource(DrawableRes.t0);
        binding.playIcon.setImageResource(DrawableRes.a0);
        binding.labelE.setTextColor(textSecondary);
        binding.labelD.setTextColor(textSecondary);
        binding.labelC.setTextColor(textSecondary);

        final ColorStateList cardBackground2 = ColorStateList.valueOf(cardBackground);
        Intrinsics.checkNotNullExpressionValue(cardBackground2, "valueOf(...)");
        // The header reuses the card background for its root and header, and uses the pill color
        // for its footer and the border tint for its divider.
        headView.refreshRoot.setBackgroundTintList(cardBackground2);

        headView.footerPanel.setBackgroundTintList(ColorStateList.valueOf(pillBackground));
        headView.divider.setBackgroundTintList(borderTint);
        headView.refreshHeader.setBackgroundTintList(cardBackground2);
        headView.avatarImage.setImageResource(DrawableRes.E0);
        headView.trailingImage.setImageResource(DrawableRes.r0);
        headView.leadingImage.setImageResource(DrawableRes.g0);
        headView.tabTitle.setTextColor(textPrimary);
        headView.nameText.setTextColor(textPrimary);
        headView.badgeText.setTextColor(textPrimary);
        headView.listTitle.setTextColor(bodyText);
        headView.roundedButton.setTextColor(textOnPrimary);
        RoundedTextView headLoginButton = headView.roundedButton;
        Intrinsics.checkNotNullExpressionValue(headLoginButton, "loginButton");
        // The mask 252 sets bits 2 to 7, so only the first two values after the view, 100f and
        // textPrimary, take effect, and the other six fall back to declared defaults. The
        // background is textPrimary and the text is textOnPrimary, so in dark mode it is a #FFFFFF
        // button with #141415 text.
        BackgroundStyler.applyBackground$default(headLoginButton, 100.0f, textPrimary, 0.0f, 0, false, 0.0f, 0, 0, 252, null);
        RoundedTextView loginButtonView = binding.loginButton;
        Intrinsics.checkNotNullExpressionValue(loginButtonView, "loginButton");
        BackgroundStyler.applyBackground$default(loginButtonView, 100.0f, textPrimary, 0.0f, 0, false, 0.0f, 0, 0, 252, null);
        binding.loginButton.setTextColor(textOnPrimary);
        binding.statText7.setTextColor(textPrimary);
        binding.statText8.setTextColor(textSecondary);
        binding.closeIcon.setImageTintList(ColorStateList.valueOf(textPrimary));
        binding.subtitleText.setTextColor(textPrimary);
        binding.statText16.setTextColor(textSecondary);
        binding.statText17.setTextColor(textSecondary);
        binding.statText12.setTextColor(textSecondary);
        binding.labelF.setTextColor(textSecondary);

        // Each label gets its drawable as the top compound drawable at intrinsic size; the zeros
        // clear start, end and bottom.
        binding.statText16.setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableRes.J0, 0, 0);
        binding.statText17.setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableRes.H0, 0, 0);
        binding.statText12.setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableRes.F0, 0, 0);
        binding.labelF.setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableRes.G0, 0, 0);
        // pillOne is inverted: a textPrimary background with cardBackground text, which in light
        // mode is #1B1F26 behind #FFFFFF text.
        binding.pillOne.setBackgroundTintList(ColorStateList.valueOf(textPrimary));
        binding.pillOne.setTextColor(cardBackground);
        binding.pillTwo.setTextColor(textSecondary);
        // The adapters are refreshed after every view is recolored so that their rows are rebound
        // in the same pass.
        conversationAdapter.refresh();

        activity.getHomeChatAdapter().notifyDataChanged();
        homeTypeAdapter.notifyDataSetChanged();
        recommendQuestionAdapter.notifyDataSetChanged();
        questionAdapter.notifyDataSetChanged();
        writeTypeAdapter.notifyDataSetChanged();
        writeRequirementAdapter.notifyDataSetChanged();

        // This runs last so the option-card colors are applied on every theme pass;
        // applyThemeColors itself never sets repeatIcon, coverIcon, statText13 or statText4.
        updateSelectionColors();
    }
}
