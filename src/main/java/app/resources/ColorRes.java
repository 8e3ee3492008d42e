/*
 * Holds colour resource ids, not colours: pass a field to ContextColors.getColor to get the themed
 * ARGB value. The fields are plain static ints set when the class loads, not compile-time
 * constants, so they cannot serve as switch case labels. The class is abstract and has only static
 * members, so it is used without an instance.
 */
package app.resources;

import com.dormedex.app.R;

/**
 * Named colour ids; each field is the aapt-generated R field of the same resource.
 */
public abstract class ColorRes {

    public static int a = R.color.a;
    public static int accentColor = R.color.accentColor;
    public static int actionBarBackground = R.color.actionBarBackground;
    public static int actionBarTitle = R.color.actionBarTitle;
    public static int blurOverlay = R.color.blurOverlay;
    public static int bottomBarBackground = R.color.bottomBarBackground;
    public static int bottomViewBackground = R.color.bottomViewBackground;
    public static int categoryTextChecked = R.color.categoryTextChecked;
    public static int categoryTextUnchecked = R.color.categoryTextUnchecked;
    public static int conversationItemBackground = R.color.conversationItemBackground;
    public static int countdownWarning = R.color.countdownWarning;
    public static int d = R.color.d;
    public static int drawerScrim = R.color.drawerScrim;
    public static int e = R.color.e;
    public static int f = R.color.f;
    public static int h = R.color.h;
    /**
     * hint and hintText are two separate colour resources, and changing one leaves the other as it
     * is.
     */
    public static int hint = R.color.hint;
    public static int hintText = R.color.hintText;
    public static int itemBackground = R.color.itemBackground;
    public static int j = R.color.j;
    public static int k = R.color.k;
    public static int l = R.color.l;
    public static int linkText = R.color.linkText;
    public static int loadingDefault = R.color.loadingDefault;
    public static int loadingForeground = R.color.loadingForeground;
    public static int loadingTint = R.color.loadingTint;
    public static int n = R.color.n;
    /**
     * noButtonText and noButtonTextColor name different resources, so a view keeps whichever id it
     * was given.
     */
    public static int noButtonText = R.color.noButtonText;
    public static int noButtonTextColor = R.color.noButtonTextColor;
    public static int o = R.color.o;
    public static int p = R.color.p;
    public static int preview_bg_empty = R.color.preview_bg_empty;
    public static int preview_bg_filled = R.color.preview_bg_filled;
    public static int primaryText = R.color.primaryText;
    public static int q = R.color.q;
    public static int questionContent = R.color.questionContent;
    public static int questionTitleBackground = R.color.questionTitleBackground;
    public static int r = R.color.r;
    public static int radioOutline = R.color.radioOutline;
    public static int ratioTextNormal = R.color.ratioTextNormal;
    public static int ratioTextSelected = R.color.ratioTextSelected;
    /**
     * ratio_tag_text and ratio_tag_text_selected are resources separate from ratioTextNormal and
     * ratioTextSelected. They sort after those because the fields follow ASCII order, where
     * capitals come before the underscore.
     */
    public static int ratio_tag_text = R.color.ratio_tag_text;
    public static int ratio_tag_text_selected = R.color.ratio_tag_text_selected;
    public static int refreshBackground = R.color.refreshBackground;
    /**
     * statusBar, status_bar and status_bar_color are three distinct ids, so recolouring the status
     * bar means finding which one a screen uses.
     */
    public static int statusBar = R.color.statusBar;
    public static int status_bar = R.color.status_bar;
    public static int status_bar_color = R.color.status_bar_color;
    public static int styleSelectedBorder = R.color.styleSelectedBorder;
    public static int styleSelectedText = R.color.styleSelectedText;
    public static int t = R.color.t;
    public static int tagText = R.color.tagText;
    /**
     * textActive and textInactive are separate resources from text_active and text_inactive below.
     */
    public static int textActive = R.color.textActive;
    public static int textDefault = R.color.textDefault;
    public static int textInactive = R.color.textInactive;
    public static int textPrimary = R.color.textPrimary;
    public static int text_active = R.color.text_active;
    public static int text_inactive = R.color.text_inactive;
    public static int titleBarBackground = R.color.titleBarBackground;
    public static int u = R.color.u;
    public static int voice_bubble_normal = R.color.voice_bubble_normal;
    /**
     * voice_cancel_red is only a name; the colour shown is whatever the resource defines.
     */
    public static int voice_cancel_red = R.color.voice_cancel_red;
    public static int voice_tip_active = R.color.voice_tip_active;
    public static int voice_tip_default = R.color.voice_tip_default;
    public static int w = R.color.w;
    public static int warning = R.color.warning;
}
