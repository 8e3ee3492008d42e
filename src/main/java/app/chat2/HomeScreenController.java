/*
 * Restyles the home screen views for the light or the dark theme. applyDarkTheme and
 * applyLightTheme each set the system bars and call applyThemeColors for the styling both modes
 * share, then set their own drawables and the bottom input background. applyThemeColors resolves
 * colors from the activity through ContextColors. It ends by calling a method on each of the seven
 * adapters and then updateInputIcons. onConfigurationChanged picks the mode from the stored
 * THEME_MODE value, or from the new configuration's night flag when that value is -1, and
 * recreates the activity instead when the chat adapter's D() is empty.
 */
package app.chat2;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StringIds;

import app.chat.ChatMessageAdapter;
import app.chat.CategoryItemAdapter;
import app.chat.ConversationListAdapter;
import app.chat.ExpandableSelectorAdapter;
import app.chat.HomeTypeAdapter;
import app.chat.RecommendQuestionAdapter;
import app.chat.TextTagAdapter;

import app.ui.binding.MainDrawerBinding;
import app.ui.binding.RefreshListBinding;

import app.util.AndroidUtils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.annotation.NonNull;

import com.dormedex.app.MainActivity;
import com.dormedex.app.dialog.ModelSelectPopup;

import app.common.AppLog;
import app.common.PrefsStore;
import app.common.SystemBarsHelper;

import app.ui.aurora.BackgroundStyler;

import app.compat.ContextColors;

/**
 * HomeScreenController — applies the light and dark theme resources to the
 * home screen views and refreshes the home screen adapters afterwards.
 */
public final class HomeScreenController {

    /**
     * Host activity. Colors are resolved through it, and it supplies the picker dialog, the layout
     * update and the recreate used on configuration changes.
     */
    public final MainActivity activity;

    // Views

    public final RefreshListBinding       headView;

    // Delegates
    public final VoiceInputController     voiceDelegate;
    /**
     * Only hasUploadedUrl() is used here, to choose the avatar icon and the plays text color in
     * updateInputIcons.
     */
    public final AttachmentController fileDelegate;

    // ── Adapters ─────────────────────────────────────────────────────────────
    public final ConversationListAdapter            conversationAdapter;
    /**
     * The size of its D() decides the bottom input style in both theme methods, and whether
     * onConfigurationChanged recreates the activity or restyles in place.
     */
    public final ChatMessageAdapter     homeChatAdapter;
    public final HomeTypeAdapter               homeTypeAdapter;
    public final RecommendQuestionAdapter      recommendQuestionAdapter;
    public final TextTagAdapter               questionAdapter; // TextTagAdapter
    public final CategoryItemAdapter                 writeTypeAdapter;
    public final ExpandableSelectorAdapter writeRequirementAdapter;

    @NonNull
    public final MainDrawerBinding binding;

    /**
     * Takes every collaborator up front and keeps it in a final field. Nothing is created here, so
     * the controller works on exactly the instances passed in.
     */
    public HomeScreenController(
            @NonNull MainActivity           activity,
            @NonNull MainDrawerBinding      binding,
            @NonNull RefreshListBinding      headView,
            @NonNull VoiceInputController  voiceDelegate,
            @NonNull AttachmentController  fileDelegate,
            @NonNull ConversationListAdapter         conversationAdapter,
            @NonNull ChatMessageAdapter  homeChatAdapter,
            @NonNull HomeTypeAdapter            homeTypeAdapter,
            @NonNull RecommendQuestionAdapter   recommendQuestionAdapter,
            @NonNull TextTagAdapter            questionAdapter,
            @NonNull CategoryItemAdapter              writeTypeAdapter,
            @NonNull ExpandableSelectorAdapter writeRequirementAdapter) {

        this.activity          = activity;
        this.binding           = binding;
        this.headView          = headView;
        this.voiceDelegate     = voiceDelegate;
        this.fileDelegate = fileDelegate;
        this.conversationAdapter          = conversationAdapter;
        this.homeChatAdapter   = homeChatAdapter;
        this.homeTypeAdapter            = homeTypeAdapter;
        this.recommendQuestionAdapter   = recommendQuestionAdapter;
        this.questionAdapter = questionAdapter;
        this.writeTypeAdapter           = writeTypeAdapter;
        this.writeRequirementAdapter   = writeRequirementAdapter;
    }

    // ── Theme application ────────────────────────────────────────────────────

    /** Apply dark theme resources to all theme-sensitive views. */
    public void applyDarkTheme() {
        // Passes false where applyLightTheme passes true, with the other arguments the same, so
        // the system bars differ between modes only in that flag.
        SystemBarsHelper.setupSystemBars$default(SystemBarsHelper.INSTANCE, activity, false, false, 4, null);
        // applyThemeColors runs first and sets images, tints and text colors. The lines below set
        // backgrounds, so on views such as playButton and moreButton the two steps touch different
        // properties.
        applyThemeColors();

        binding.prevButton.setImageResource(
                StringIds.h);

       binding.cardMiddle.setBackgroundResource(
                DrawableRes.h);
        binding.panelFive.setBackgroundResource(
                DrawableRes.h);

        binding.emptyPanel.setBackgroundResource(
                DrawableRes.B);
        binding.badgeIcon.setBackgroundResource(
                DrawableRes.J);
        binding.rowFour.setBackgroundResource(
                DrawableRes.j);
       binding.playButton.setBackgroundResource(
                DrawableRes.Z0);

        // A non-empty chat list gives the bottom area the flat #171717 color and shows its divider
        // line. An empty list gets the DrawableRes.l background and hides the line.
        if (homeChatAdapter.D().size() > 0) {
            binding.layoutBottomView.setBackgroundColor(Color.parseColor("#171717"));
            View layoutBottomViewLine = binding.layoutBottomViewLine;
            layoutBottomViewLine.setVisibility(View.VISIBLE);
        }else  {
            binding.layoutBottomView.setBackgroundResource(
                    DrawableRes.l);
            View layoutBottomViewLine = binding.layoutBottomViewLine;
            layoutBottomViewLine.setVisibility(View.GONE);}

        binding.moreButton.setBackgroundResource(
                DrawableRes.z);
        binding.favoriteButton.setBackgroundResource(DrawableRes.z);
        binding.repeatButton.setBackgroundResource(DrawableRes.z);


    }

    /** Apply light theme resources to all theme-sensitive views. */
    public void applyLightTheme() {
        // Same sequence as applyDarkTheme with the light variant of each resource. Only the system
        // bars flag changes, to true.
        SystemBarsHelper.setupSystemBars$default(SystemBarsHelper.INSTANCE, activity, true, false, 4, null);
        applyThemeColors();

        binding.prevButton.setImageResource(
                StringIds.g);

        binding.cardMiddle.setBackgroundResource(
                DrawableRes.g);
       binding.panelFive.setBackgroundResource(
                DrawableRes.g);

        binding.emptyPanel.setBackgroundResource(
                DrawableRes.A);
        binding.badgeIcon.setBackgroundResource(
                DrawableRes.I);
       binding.rowFour.setBackgroundResource(
                DrawableRes.i);
        binding.playButton.setBackgroundResource(
                DrawableRes.Y0);

        // #F8F8F8 and DrawableRes.k are the light counterparts of the dark branch. DrawableRes.k
        // is also the background resetChatState sets when the list is empty.
        if (homeChatAdapter.D().size() > 0) {
            binding.layoutBottomView.setBackgroundColor(Color.parseColor("#F8F8F8"));
            View layoutBottomViewLine = binding.layoutBottomViewLine;
            layoutBottomViewLine.setVisibility(View.VISIBLE);
        }else  {
            binding.layoutBottomView.setBackgroundResource(
                    DrawableRes.k);
            View layoutBottomViewLine = binding.layoutBottomViewLine;
            layoutBottomViewLine.setVisibility(View.GONE);}

        binding.moreButton.setBackgroundResource(
                DrawableRes.y);
        binding.favoriteButton.setBackgroundResource(
                DrawableRes.y);
        binding.repeatButton.setBackgroundResource(
                DrawableRes.y);


    }

    /**
     * Re-apply theme resources after system configuration changes (e.g. dark ↔ light mode).
     */
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        AppLog.instance.debug("ThemeMode", "onConfigurationChanged");

        // The picker dialog, when one exists, is dismissed before either the recreate or the
        // in-place restyle.
        ModelSelectPopup pickerDialog = activity.getPickerDialog();
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }

        activity.updateLayoutVisibility();

        // With zero entries the whole activity is recreated, and the return skips the manual
        // restyle. Only a non-empty chat is restyled in place.
        if (homeChatAdapter.D().size() == 0) {
            activity.recreate();
            return;
        }

        // A stored -1, or the -1 default when THEME_MODE is absent, is treated as following the
        // system. The null checks below guard the boxed Integer.
        Integer themeMode = PrefsStore.getInstance().getIntWithDefault("THEME_MODE",
               -1);

        // No stored preference: follow the system night mode (2 = dark, 1 = light)
        if (themeMode != null && themeMode == -1) {
            // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits. UI_MODE_NIGHT_YES
            // maps to 2, and anything else, including UI_MODE_NIGHT_UNDEFINED, maps to 1. Example:
            // a stored -1 with the device in night mode ends in applyDarkTheme.
            int currentNightMode = newConfig.uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            if (currentNightMode
                    == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                AppLog.instance.debug("ThemeMode", "Dark Mode");
                themeMode = 2;
            } else {
                AppLog.instance.debug("ThemeMode", "Light Mode");
                themeMode = 1;
            }
        }

        // Values other than 1 and 2 apply no theme at all. A stored 0 or 3 therefore leaves the
        // views as they were, apart from the dialog dismissal and updateLayoutVisibility above.
        if (themeMode != null && themeMode == 2) {
             applyDarkTheme();
        } else if (themeMode != null && themeMode == 1) {
            applyLightTheme();
        }
    }

    // ── Input icon updates ───────────────────────────────────────────────────

    /** Update the icons and labels of the input options from their selection and upload state. */
    public void updateInputIcons() {
        // cardTop's selected state alone chooses the share icon and the zip text color: p0 with
        // ColorRes.d when selected, o0 with ColorRes.t otherwise.
        if (binding.cardTop.isSelected()) {
            binding.shareButton.setImageResource(
                    DrawableRes.p0);
            binding.zipText.setTextColor(ContextColors.getColor(activity,
                    ColorRes.d));
        } else {
            binding.shareButton.setImageResource(
                    DrawableRes.o0);
            binding.zipText.setTextColor(ContextColors.getColor(activity, ColorRes.t));
        }
        // For the avatar icon, an uploaded URL wins over cardBottom's selection. hasUploadedUrl
        // true gives m0 with ColorRes.n even when cardBottom is selected. Otherwise a selected
        // cardBottom gives n0 with ColorRes.d, and an unselected one gives l0 with ColorRes.t.
        if (fileDelegate.hasUploadedUrl()) {
            binding.avatarImage.setImageResource(
                    DrawableRes.m0);
            binding.playsText.setTextColor(ContextColors.getColor(activity,
                    ColorRes.n));
        } else if (binding.cardBottom.isSelected()) {
            binding.avatarImage.setImageResource(
                    DrawableRes.n0);
            binding.playsText.setTextColor(ContextColors.getColor(activity,
                    ColorRes.d));
        } else {
            binding.avatarImage.setImageResource(
                    DrawableRes.l0);
            binding.playsText.setTextColor(ContextColors.getColor(activity, ColorRes.t));
        }
    }

    // ── Theme color application ──────────────────────────────────────────────

    public void applyThemeColors() {
        // textPrimary and textSecondary are resolved once and reused for most of the text, filter
        // and tint calls below. Other colors are looked up where they are used.
        int textPrimary   = ContextColors.getColor(activity, ColorRes.u);
        int textSecondary = ContextColors.getColor(activity, ColorRes.e);
        android.content.res.ColorStateList tintPrimary =
                android.content.res.ColorStateList.valueOf(ContextColors.getColor(activity, ColorRes.q));
        android.content.res.ColorStateList element15ColorStateList =
                android.content.res.ColorStateList.valueOf(
                        ContextColors.getColor(activity, ColorRes.a));
        android.content.res.ColorStateList element17ColorStateList =
                android.content.res.ColorStateList.valueOf(
                        ContextColors.getColor(activity, ColorRes.o));
        android.content.res.ColorStateList tintSecondary =
                android.content.res.ColorStateList.valueOf(ContextColors.getColor(activity, ColorRes.h));
        android.content.res.ColorStateList newValueColorStateList =
                android.content.res.ColorStateList.valueOf(
                        ContextColors.getColor(activity, ColorRes.j));
        this.binding.countryText.setTextColor(textPrimary);

        this.binding.websiteText.setTextColor(textSecondary);
        // nextButton gets textSecondary here, but it is filtered again with textPrimary further
        // down, so the later call is the one that stays.
        this.binding.nextButton.setColorFilter(textSecondary, PorterDuff.Mode.SRC_IN);

        AndroidUtils.setCursorColor(binding.editHomeContent, textSecondary);
        this.binding.playButton.setImageResource(
                DrawableRes.Q0);
        this.binding.themedView.refreshTheme();
        this.binding.tipTitleText.setTextColor(ContextColors.getColor(activity, ColorRes.t));
        this.binding.tvAiTip.setTextColor(textSecondary);



        voiceDelegate.setWaveColor(ContextColors.getColor(activity, ColorRes.d));

    binding.dividerTwo.setBackgroundTintList(
                        android.content.res.ColorStateList.valueOf(ContextColors.getColor(activity, ColorRes.d)));
        // The drawer and toolbar share tintPrimary, resolved from ColorRes.q.
        binding.drawer.setBackgroundTintList(tintPrimary);
        binding.toolbar.setBackgroundTintList(tintPrimary);
        binding.toolbar.setNavigationIcon(DrawableRes.q0);


        this.binding.artistText.setTextColor(textPrimary);
        this.binding.captionText.setTextColor(textPrimary);

        this.binding.coverImage.setImageResource(
                DrawableRes.r0);

        this.binding.syncIcon.setImageResource(
                DrawableRes.P);
        this.binding.downloadButton.setImageResource(
                DrawableRes.M0);
        this.binding.downloadButton.setBackgroundTintList(
                android.content.res.ColorStateList.valueOf(
                        ContextColors.getColor(activity, ColorRes.k)));


        this.binding.dividerLine.setBackgroundTintList(android.content.res.ColorStateList.valueOf(ContextColors.getColor(activity, ColorRes.k)));
           this.binding.layoutBottomViewLine.setBackgroundTintList(android.content.res.ColorStateList.valueOf(ContextColors.getColor(activity, ColorRes.l)));


        this.binding.editHomeContent.setTextColor(textPrimary);
        this.binding.editHomeContent.setHintTextColor(textSecondary);
        this.binding.hintText.setTextColor(textPrimary);
        this.binding.menuButton.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        this.binding.imageMainAddAttach.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        this.binding.nextButton.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);


       this.binding.phoneText.setTextColor(ContextColors.getColor(activity,ColorRes.t));
        this.binding.emailText.setTextColor(ContextColors.getColor(activity,ColorRes.t));
        this.binding.hintTwoText.setTextColor(ContextColors.getColor(activity,ColorRes.t));
        // The compound drawable tint uses textPrimary while the text itself uses ColorRes.t, so an
        // icon and its label can differ in color.
        this.binding.phoneText.setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(textPrimary));
        this.binding.emailText.setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(textPrimary));
        this.binding.hintTwoText.setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(textPrimary));

  this.binding.ivExpand.setImageResource(
                DrawableRes.k0);


        this.binding.layoutNetWorkAuto.setBackgroundTintList(android.content.res.ColorStateList.valueOf(ContextColors.getColor(activity,ColorRes.p)));
 this.binding.pageLayout.setBackgroundTintList(android.content.res.ColorStateList.valueOf(ContextColors.getColor(activity,ColorRes.r)));
   this.binding.rowOne.setBackgroundTintList(android.content.res.ColorStateList.valueOf(ContextColors.getColor(activity,ColorRes.r)));
        this.binding.filterButton.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);

      this.binding.sizeText.setTextColor(textPrimary);
        this.binding.sizeHintText.setTextColor(textSecondary);
        this.binding.ratingText.setTextColor(textPrimary);
        this.binding.likesText.setTextColor(textPrimary);
        this.binding.countText.setTextColor(textPrimary);
        this.binding.ratingText.setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(textPrimary));
        this.binding.likesText.setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(textPrimary));
        this.binding.countText.setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(textPrimary));

    // playerControls, progressPanel and navHeader are nested bindings styled field by field.
    // Leading icons and titles take textPrimary, and the trailing icon and other texts take
    // textSecondary.
    this.binding.playerControls.leadingIcon.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        this.binding.playerControls.titleText.setTextColor(textPrimary);

    this.binding.playerControls.trailingIcon.setColorFilter(textSecondary, PorterDuff.Mode.SRC_IN);

        this.binding.progressPanel.leadingIcon.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        this.binding.progressPanel.titleText.setTextColor(textPrimary);
        this.binding.progressPanel.subtitleText.setTextColor(textSecondary);
        this.binding.progressPanel.detailText.setTextColor(textSecondary);
    this.binding.progressPanel.trailingIcon.setColorFilter(textSecondary, PorterDuff.Mode.SRC_IN);
    // progressPanel and navHeader card backgrounds and secondaryCard all share tintSecondary from
    // ColorRes.h, so these cards change together.
    this.binding.progressPanel.cardBackground.setBackgroundTintList(tintSecondary);


 this.binding.navHeader.leadingIcon.setColorFilter(textPrimary, PorterDuff.Mode.SRC_IN);
        this.binding.navHeader.titleText.setTextColor(textPrimary);
        this.binding.navHeader.subtitleText.setTextColor(textSecondary);
        this.binding.navHeader.detailText.setTextColor(textSecondary);
        this.binding.navHeader.trailingIcon.setColorFilter(textSecondary, PorterDuff.Mode.SRC_IN);
        this.binding.navHeader.cardBackground.setBackgroundTintList(tintSecondary);

        this.binding.secondaryCard.setBackgroundTintList(tintSecondary);

        this.binding.moreButton.setImageResource(
                DrawableRes.u0);
        this.binding.favoriteButton.setImageResource(
                DrawableRes.t0);
        this.binding.repeatButton.setImageResource(
                DrawableRes.a0);


        this.binding.trackText.setTextColor(textSecondary);
        this.binding.yearText.setTextColor(textSecondary);
        this.binding.genreText.setTextColor(textSecondary);




        // tintAccent resolves the same ColorRes.q as tintPrimary, so contentCard and the head view
        // panels match the drawer and toolbar tint.
        android.content.res.ColorStateList tintAccent =
                android.content.res.ColorStateList.valueOf(ContextColors.getColor(activity, ColorRes.q));
        this.binding.contentCard.setBackgroundTintList(tintAccent);


        // headView is the separate RefreshListBinding passed to the constructor, so its views are
        // styled here alongside the main binding.
        headView.refreshRoot.setBackgroundTintList(tintAccent);
        headView.footerPanel.setBackgroundTintList(android.content.res.ColorStateList.valueOf(
                ContextColors.getColor(activity, ColorRes.f)));
        headView.divider.setBackgroundTintList(tintSecondary);
        headView.refreshHeader.setBackgroundTintList(tintAccent);


        headView.avatarImage.setImageResource(
                DrawableRes.E0);
        headView.trailingImage.setImageResource(
                DrawableRes.r0);
        headView.leadingImage.setImageResource(
                DrawableRes.g0);
        // Most head view texts take textPrimary, but listTitle uses ColorRes.t and loginButton
        // uses ColorRes.w.
        headView.firstPanel.setTextColor(textPrimary);
        headView.nameText.setTextColor(textPrimary);
        headView.badgeText.setTextColor(textPrimary);
        headView.listTitle.setTextColor(ContextColors.getColor(activity,ColorRes.t));
        headView.loginButton.setTextColor(ContextColors.getColor(activity, ColorRes.w));
        // Both login buttons, the one in headView and the one in the main binding, get the same
        // rounded background call with a textPrimary fill and the same ColorRes.w text, so they
        // match.
        BackgroundStyler.setRoundedBackground$default(headView.loginButton, 100, textPrimary, 0, 0, false, 0, 0, 0, 252, null);
        BackgroundStyler.setRoundedBackground$default(binding.loginButton, 100, textPrimary, 0, 0, false, 0, 0, 0, 252, null);
        binding.loginButton.setTextColor(ContextColors.getColor(activity, ColorRes.w));

        this.binding.pathText.setTextColor(textPrimary);
        this.binding.pathHintText.setTextColor(textSecondary);
        this.binding.closeButton.setImageTintList(android.content.res.ColorStateList.valueOf(textPrimary));
        this.binding.footerText.setTextColor(textPrimary);
        this.binding.noteText.setTextColor(textSecondary);
        this.binding.labelText.setTextColor(textSecondary);
        this.binding.cityText.setTextColor(textSecondary);
        this.binding.bitrateText.setTextColor(textSecondary);
        // Each icon goes in the top slot, the second argument. Zero in the start, end and bottom
        // slots means no drawable there.
        this.binding.noteText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableRes.J0, 0, 0);
        this.binding.labelText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableRes.H0, 0, 0);
        this.binding.cityText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableRes.F0, 0, 0);
        this.binding.bitrateText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableRes.G0, 0, 0);
        // firstTag swaps the drawer pair: ColorRes.u, the textPrimary id, as its background tint
        // and ColorRes.q, the tintPrimary id, as its text color.
        this.binding.firstTag.setBackgroundTintList(android.content.res.ColorStateList.valueOf(
                ContextColors.getColor(activity, ColorRes.u)));
        this.binding.firstTag.setTextColor(ContextColors.getColor(activity, ColorRes.q));
        this.binding.secondTag.setTextColor(ContextColors.getColor(activity, ColorRes.e));

        // The adapters are called only after every view color above is set.
        conversationAdapter.refresh();
        homeChatAdapter.resetStreamState();
        homeTypeAdapter.i();
        recommendQuestionAdapter.i();
        questionAdapter.i();
        writeTypeAdapter.i();
        writeRequirementAdapter.i();

        // updateInputIcons runs last because the zip and plays texts and the share and avatar
        // icons depend on selection and upload state, not only on the theme.
        updateInputIcons();
    }



}
