/*
 * Holds six declare-styleable attribute arrays (the int[] fields) and, for each array, the indexes
 * of its attributes (the int fields). A view passes an array to obtainStyledAttributes and then
 * the matching index to the TypedArray getters. For example, after obtaining with
 * CustomRadioButton it calls getDimension(CustomRadioButton_buttonSize, fallback). An index only
 * means something against the TypedArray of its own array. The fields are non-final statics
 * assigned when the class loads, not constants.
 */
package app.resources;

import com.dormedex.app.R;

/**
 * Styleable arrays and attribute indexes of the app's custom views; each field is the aapt-generated R field of the same resource.
 */
public abstract class ExpandableSelectorStyleable {

    /**
     * CustomRadioButton has 13 attributes, indexed by the CustomRadioButton_ fields that follow
     * it.
     */
    public static int[] CustomRadioButton = R.styleable.CustomRadioButton;
    /**
     * Each index is a position in the TypedArray, not a resource id. Passing one to
     * Context.getColor or a similar lookup would resolve an unrelated resource.
     */
    public static int CustomRadioButton_animationDuration = R.styleable.CustomRadioButton_animationDuration;
    public static int CustomRadioButton_buttonMarginStart = R.styleable.CustomRadioButton_buttonMarginStart;
    public static int CustomRadioButton_buttonSize = R.styleable.CustomRadioButton_buttonSize;
    public static int CustomRadioButton_buttonToTextSpacing = R.styleable.CustomRadioButton_buttonToTextSpacing;
    public static int CustomRadioButton_enableAnimation = R.styleable.CustomRadioButton_enableAnimation;
    public static int CustomRadioButton_innerCircleColor = R.styleable.CustomRadioButton_innerCircleColor;
    public static int CustomRadioButton_innerCircleRadius = R.styleable.CustomRadioButton_innerCircleRadius;
    public static int CustomRadioButton_outerCircleCheckedColor = R.styleable.CustomRadioButton_outerCircleCheckedColor;
    public static int CustomRadioButton_outerCircleColor = R.styleable.CustomRadioButton_outerCircleColor;
    public static int CustomRadioButton_outerCircleWidth = R.styleable.CustomRadioButton_outerCircleWidth;
    public static int CustomRadioButton_syncTextWithButtonColor = R.styleable.CustomRadioButton_syncTextWithButtonColor;
    public static int CustomRadioButton_textCheckedColor = R.styleable.CustomRadioButton_textCheckedColor;
    public static int CustomRadioButton_textUncheckedColor = R.styleable.CustomRadioButton_textUncheckedColor;
    /**
     * EnhancedLoadingView has only two attributes, loadingColor and loadingStyle.
     */
    public static int[] EnhancedLoadingView = R.styleable.EnhancedLoadingView;
    public static int EnhancedLoadingView_loadingColor = R.styleable.EnhancedLoadingView_loadingColor;
    public static int EnhancedLoadingView_loadingStyle = R.styleable.EnhancedLoadingView_loadingStyle;
    /**
     * RoundedImageView spells its attributes in camelCase (blurAlpha, cornerRadius), while
     * RoundedTextView uses snake_case (blur_alpha, corner_radius). They are different attributes,
     * so layout XML must use the spelling of the view it targets.
     */
    public static int[] RoundedImageView = R.styleable.RoundedImageView;
    public static int RoundedImageView_blurAlpha = R.styleable.RoundedImageView_blurAlpha;
    public static int RoundedImageView_blurColor = R.styleable.RoundedImageView_blurColor;
    public static int RoundedImageView_blurEnabled = R.styleable.RoundedImageView_blurEnabled;
    public static int RoundedImageView_blurRadius = R.styleable.RoundedImageView_blurRadius;
    public static int RoundedImageView_borderColor = R.styleable.RoundedImageView_borderColor;
    public static int RoundedImageView_borderWidth = R.styleable.RoundedImageView_borderWidth;
    public static int RoundedImageView_cornerRadius = R.styleable.RoundedImageView_cornerRadius;
    /**
     * RoundedLinearLayout's attribute names carry the roundcorner_ prefix, as in
     * roundcorner_radius. The four per-corner radii are attributes separate from the overall
     * roundcorner_radius.
     */
    public static int[] RoundedLinearLayout = R.styleable.RoundedLinearLayout;
    public static int RoundedLinearLayout_roundcorner_backgroundColor = R.styleable.RoundedLinearLayout_roundcorner_backgroundColor;
    public static int RoundedLinearLayout_roundcorner_bottomLeftRadius = R.styleable.RoundedLinearLayout_roundcorner_bottomLeftRadius;
    public static int RoundedLinearLayout_roundcorner_bottomRightRadius = R.styleable.RoundedLinearLayout_roundcorner_bottomRightRadius;
    public static int RoundedLinearLayout_roundcorner_elevation = R.styleable.RoundedLinearLayout_roundcorner_elevation;
    public static int RoundedLinearLayout_roundcorner_radius = R.styleable.RoundedLinearLayout_roundcorner_radius;
    public static int RoundedLinearLayout_roundcorner_shadowOffset = R.styleable.RoundedLinearLayout_roundcorner_shadowOffset;
    public static int RoundedLinearLayout_roundcorner_shadowRadius = R.styleable.RoundedLinearLayout_roundcorner_shadowRadius;
    public static int RoundedLinearLayout_roundcorner_strokeColor = R.styleable.RoundedLinearLayout_roundcorner_strokeColor;
    public static int RoundedLinearLayout_roundcorner_strokeWidth = R.styleable.RoundedLinearLayout_roundcorner_strokeWidth;
    public static int RoundedLinearLayout_roundcorner_tintColor = R.styleable.RoundedLinearLayout_roundcorner_tintColor;
    public static int RoundedLinearLayout_roundcorner_topLeftRadius = R.styleable.RoundedLinearLayout_roundcorner_topLeftRadius;
    public static int RoundedLinearLayout_roundcorner_topRightRadius = R.styleable.RoundedLinearLayout_roundcorner_topRightRadius;
    /**
     * RoundedTextView also has background_color, which RoundedImageView lacks.
     */
    public static int[] RoundedTextView = R.styleable.RoundedTextView;
    public static int RoundedTextView_background_color = R.styleable.RoundedTextView_background_color;
    public static int RoundedTextView_blur_alpha = R.styleable.RoundedTextView_blur_alpha;
    public static int RoundedTextView_blur_color = R.styleable.RoundedTextView_blur_color;
    public static int RoundedTextView_blur_enabled = R.styleable.RoundedTextView_blur_enabled;
    public static int RoundedTextView_blur_radius = R.styleable.RoundedTextView_blur_radius;
    public static int RoundedTextView_border_color = R.styleable.RoundedTextView_border_color;
    public static int RoundedTextView_border_width = R.styleable.RoundedTextView_border_width;
    public static int RoundedTextView_corner_radius = R.styleable.RoundedTextView_corner_radius;
    /**
     * From here the index fields drop the customActionBar_ prefix. backIcon through titleColor are
     * indexes into the customActionBar array, so title and background here are the view's own
     * attributes, not android:title or android:background.
     */
    public static int backIcon = R.styleable.customActionBar_backIcon;
    public static int backIconTint = R.styleable.customActionBar_backIconTint;
    public static int background = R.styleable.customActionBar_background;
    /**
     * The customActionBar array sits among its indexes because the fields are ordered by name and
     * its name starts with lower case.
     */
    public static int[] customActionBar = R.styleable.customActionBar;
    public static int fitStatusBar = R.styleable.customActionBar_fitStatusBar;
    public static int rightIcon = R.styleable.customActionBar_rightIcon;
    public static int rightIconTint = R.styleable.customActionBar_rightIconTint;
    public static int showBackIcon = R.styleable.customActionBar_showBackIcon;
    public static int showRightIcon = R.styleable.customActionBar_showRightIcon;
    public static int title = R.styleable.customActionBar_title;
    public static int titleColor = R.styleable.customActionBar_titleColor;
}
