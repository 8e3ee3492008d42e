/*
 * Gives typed, named access to the views of one panel layout, so callers reach them through fields
 * instead of repeated lookups. inflate builds the view tree from the reader_panel layout,
 * optionally adds it to a parent, and passes the root to bind. bind searches for every required
 * child in a fixed order, constructs the binding with all of them, and then fills a further group
 * of fields by plain ID lookup. A required view that cannot be found ends bind with a
 * NullPointerException naming that view's resource, while the further group receives null for
 * anything absent. The root must be a RelativeLayout, and bind stores it as both rootView and
 * llIcon.
 */
package app.ui.binding;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.dormedex.app.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dormedex.app.utils.RoundedImageView;
import com.dormedex.app.view.InterceptWebView;
import com.dormedex.app.view.RainbowLoadingView;
import com.dormedex.app.view.RoundedLinearLayout;
import com.dormedex.app.view.RoundedTextView;
import com.dormedex.app.view.SelectorTextView;
import com.dormedex.app.view.VerticalDashedLineView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can reach the panel's root through getRoot. The class and
 * the required view fields are final, so after construction only the public, non-final group
 * declared at the end of the field list can change. bind assigns that group once, and any other
 * code may reassign it later.
 */
public final class ReaderPanelBinding implements ViewBinding {
  /**
   * Root of the bound tree. When the binding is built through bind, this is the inflated root cast
   * to RelativeLayout, the same object that is stored in llIcon.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView actorAvatar;

  @NonNull
  public final LottieAnimationView animationButton;

  @NonNull
  public final RoundedImageView animationPreview;

  @NonNull
  public final RoundedLinearLayout animationPreviewContainer;

  @NonNull
  public final RoundedImageView animationThumbnail1;

  @NonNull
  public final RoundedImageView animationThumbnail2;

  @NonNull
  public final RoundedImageView animationThumbnail3;

  @NonNull
  public final RoundedTextView authorDate;

  @NonNull
  public final RoundedTextView authorName;

  @NonNull
  public final RoundedTextView characterSubtitle;

  @NonNull
  public final RoundedTextView characterTitle;

  @NonNull
  public final RoundedTextView chatPreview;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final RoundedImageView coverOverlay1;

  @NonNull
  public final RoundedImageView coverOverlay2;

  @NonNull
  public final RoundedImageView coverOverlay3;

  @NonNull
  public final RoundedImageView coverOverlay4;

  @NonNull
  public final RoundedImageView coverOverlay5;

  @NonNull
  public final RoundedImageView coverOverlay6;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView ivPage;

  @NonNull
  public final TextView ivTotal;

  @NonNull
  public final HorizontalScrollView layoutTabs;

  @NonNull
  public final FrameLayout layoutTwo;

  @NonNull
  public final FrameLayout layoutUe;

  @NonNull
  public final FrameLayout layoutZome;

  @NonNull
  public final FrameLayout lineView;

  /**
   * Unlike every other required field, this one is not found by ID: bind stores the root itself
   * here, so llIcon and rootView refer to the same object in any binding that bind returns.
   */
  @NonNull
  public final RelativeLayout llIcon;

  /**
   * Declared and passed after llIcon rather than beside coverOverlay6, so a constructor call must
   * place it in that position.
   */
  @NonNull
  public final RoundedImageView coverOverlay7;

  @NonNull
  public final RoundedImageView sessionPreview;

  @NonNull
  public final RoundedImageView sessionPreviewTwo;

  @NonNull
  public final RoundedImageView sessionPreviewThree;

  @NonNull
  public final RoundedImageView sessionPreviewFour;

  @NonNull
  public final RoundedImageView sessionPreviewFive;

  @NonNull
  public final RoundedImageView sessionPreviewSix;

  @NonNull
  public final RoundedImageView sessionPreviewSeven;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final RainbowLoadingView titleOnFocus;

  @NonNull
  public final RainbowLoadingView titleOnFocusTwo;

  @NonNull
  public final RainbowLoadingView titleOnFocusThree;

  @NonNull
  public final RainbowLoadingView titleOnFocusFour;

  @NonNull
  public final ImageView tvAbsorb;

  @NonNull
  public final ImageView tvBinged;

  @NonNull
  public final ImageView tvDo;

  @NonNull
  public final LinearLayout tvEight;

  @NonNull
  public final ConstraintLayout tvElev;

  @NonNull
  public final LinearLayout tvFive;

  @NonNull
  public final LinearLayout tvFour;

  @NonNull
  public final LinearLayout tvMine;

  @NonNull
  public final LinearLayout tvNine;

  @NonNull
  public final LinearLayout tvOne;

  @NonNull
  public final LinearLayout tvSeven;

  @NonNull
  public final ConstraintLayout tvTwo;

  @NonNull
  public final LinearLayout tvZome;

  @NonNull
  public final RoundedLinearLayout videoThumbnail;

  @NonNull
  public final ConstraintLayout vlZome;

  @NonNull
  public final LinearLayout vmOne;

  @NonNull
  public final TextView warningReset;

  @NonNull
  public final LinearLayout wlFive;

  @NonNull
  public final LinearLayout wlFour;

  @NonNull
  public final LottieAnimationView wlTen;

  @NonNull
  public final RoundedTextView wnOne;

  @NonNull
  public final RoundedTextView wnThree;

  @NonNull
  public final RoundedTextView wnTwo;

  @NonNull
  public final ImageView xId;

  @NonNull
  public final ImageView xLi;

  @NonNull
  public final FrameLayout xi;

  @NonNull
  public final RoundedImageView xListId;

  @NonNull
  public final RainbowLoadingView xLoading;

  @NonNull
  public final RoundedImageView xRcy;

  @NonNull
  public final RoundedImageView xRy;

  @NonNull
  public final RoundedImageView xTc;

  @NonNull
  public final SelectorTextView zId;

  @NonNull
  public final ImageView zLi;

  @NonNull
  public final LottieAnimationView zome;

  @NonNull
  public final TextView zomeId;

  @NonNull
  public final TextView zomeIds;

  @NonNull
  public final TextView zomeLi;

  @NonNull
  public final TextView zomeOn;

  @NonNull
  public final View zomeView;

  @NonNull
  public final VerticalDashedLineView zmOne;

  @NonNull
  public final VerticalDashedLineView zmTwo;

  @NonNull
  public final InterceptWebView zmView;

  /**
   * Views of the home chat round (question, thinking block, node status, answer and its actions),
   * looked up in bind after the views above.
   */
  public LinearLayout layoutQuestion;
  public ImageView ivSelect;
  public TextView tvQuestion;
  public LinearLayout layoutProblem;
  public ImageView problemLoad;
  public ImageView problemCheck;
  public TextView captionTwo;
  public View lineNo;
  public View viewThinking;
  public LinearLayout layoutThinking;
  public LinearLayout layoutTop;
  public ImageView thinkingLoad;
  public ImageView thinkingCheck;
  public TextView captionFour;
  public ImageView shareIcon;
  public TextView textThinking;
  public TextView loading;
  public TextView tvSearch;
  public LinearLayout layoutAnswer;
  public TextView tvAnswer;
  public LinearLayout layoutAction;
  public ImageView ivCopy;
  public ImageView ivPlay;
  public ImageView ivLike;
  public ImageView ivDislike;
  public ImageView ivShare;
  public LinearLayout layoutSuggest;

  public ReaderPanelBinding(@NonNull RelativeLayout rootView, @NonNull RoundedImageView actorAvatar,
      @NonNull LottieAnimationView animationButton, @NonNull RoundedImageView animationPreview,
      @NonNull RoundedLinearLayout animationPreviewContainer,
      @NonNull RoundedImageView animationThumbnail1, @NonNull RoundedImageView animationThumbnail2,
      @NonNull RoundedImageView animationThumbnail3, @NonNull RoundedTextView authorDate,
      @NonNull RoundedTextView authorName, @NonNull RoundedTextView characterSubtitle,
      @NonNull RoundedTextView characterTitle, @NonNull RoundedTextView chatPreview,
      @NonNull RoundedImageView coverImage, @NonNull RoundedImageView coverOverlay1,
      @NonNull RoundedImageView coverOverlay2, @NonNull RoundedImageView coverOverlay3,
      @NonNull RoundedImageView coverOverlay4, @NonNull RoundedImageView coverOverlay5,
      @NonNull RoundedImageView coverOverlay6,
      @NonNull ImageView ivBack, @NonNull TextView ivPage, @NonNull TextView ivTotal,
      @NonNull HorizontalScrollView layoutTabs, @NonNull FrameLayout layoutTwo,
      @NonNull FrameLayout layoutUe, @NonNull FrameLayout layoutZome, @NonNull FrameLayout lineView,
      @NonNull RelativeLayout llIcon, @NonNull RoundedImageView coverOverlay7,
      @NonNull RoundedImageView sessionPreview,
      @NonNull RoundedImageView sessionPreviewTwo, @NonNull RoundedImageView sessionPreviewThree,
      @NonNull RoundedImageView sessionPreviewFour, @NonNull RoundedImageView sessionPreviewFive,
      @NonNull RoundedImageView sessionPreviewSix, @NonNull RoundedImageView sessionPreviewSeven,
      @NonNull ImageView shareButton, @NonNull RainbowLoadingView titleOnFocus,
      @NonNull RainbowLoadingView titleOnFocusTwo, @NonNull RainbowLoadingView titleOnFocusThree,
      @NonNull RainbowLoadingView titleOnFocusFour, @NonNull ImageView tvAbsorb,
      @NonNull ImageView tvBinged, @NonNull ImageView tvDo, @NonNull LinearLayout tvEight,
      @NonNull ConstraintLayout tvElev, @NonNull LinearLayout tvFive,
      @NonNull LinearLayout tvFour, @NonNull LinearLayout tvMine, @NonNull LinearLayout tvNine,
      @NonNull LinearLayout tvOne, @NonNull LinearLayout tvSeven, @NonNull ConstraintLayout tvTwo,
      @NonNull LinearLayout tvZome, @NonNull RoundedLinearLayout videoThumbnail,
      @NonNull ConstraintLayout vlZome, @NonNull LinearLayout vmOne, @NonNull TextView warningReset,
      @NonNull LinearLayout wlFive, @NonNull LinearLayout wlFour,
      @NonNull LottieAnimationView wlTen, @NonNull RoundedTextView wnOne,
      @NonNull RoundedTextView wnThree, @NonNull RoundedTextView wnTwo, @NonNull ImageView xId,
      @NonNull ImageView xLi, @NonNull FrameLayout xi, @NonNull RoundedImageView xListId,
      @NonNull RainbowLoadingView xLoading, @NonNull RoundedImageView xRcy,
      @NonNull RoundedImageView xRy, @NonNull RoundedImageView xTc, @NonNull SelectorTextView zId,
      @NonNull ImageView zLi, @NonNull LottieAnimationView zome, @NonNull TextView zomeId,
      @NonNull TextView zomeIds, @NonNull TextView zomeLi, @NonNull TextView zomeOn,
      @NonNull View zomeView, @NonNull VerticalDashedLineView zmOne,
      @NonNull VerticalDashedLineView zmTwo, @NonNull InterceptWebView zmView) {
    // Each assignment copies the reference, not the view. The binding and the view tree share the
    // same objects, so changes made through a field change the views in the tree.
    this.rootView = rootView;
    this.actorAvatar = actorAvatar;
    this.animationButton = animationButton;
    this.animationPreview = animationPreview;
    this.animationPreviewContainer = animationPreviewContainer;
    this.animationThumbnail1 = animationThumbnail1;
    this.animationThumbnail2 = animationThumbnail2;
    this.animationThumbnail3 = animationThumbnail3;
    this.authorDate = authorDate;
    this.authorName = authorName;
    this.characterSubtitle = characterSubtitle;
    this.characterTitle = characterTitle;
    this.chatPreview = chatPreview;
    this.coverImage = coverImage;
    this.coverOverlay1 = coverOverlay1;
    this.coverOverlay2 = coverOverlay2;
    this.coverOverlay3 = coverOverlay3;
    this.coverOverlay4 = coverOverlay4;
    this.coverOverlay5 = coverOverlay5;
    this.coverOverlay6 = coverOverlay6;
    this.ivBack = ivBack;
    this.ivPage = ivPage;
    this.ivTotal = ivTotal;
    this.layoutTabs = layoutTabs;
    this.layoutTwo = layoutTwo;
    this.layoutUe = layoutUe;
    this.layoutZome = layoutZome;
    this.lineView = lineView;
    this.llIcon = llIcon;
    this.coverOverlay7 = coverOverlay7;
    this.sessionPreview = sessionPreview;
    this.sessionPreviewTwo = sessionPreviewTwo;
    this.sessionPreviewThree = sessionPreviewThree;
    this.sessionPreviewFour = sessionPreviewFour;
    this.sessionPreviewFive = sessionPreviewFive;
    this.sessionPreviewSix = sessionPreviewSix;
    this.sessionPreviewSeven = sessionPreviewSeven;
    this.shareButton = shareButton;
    this.titleOnFocus = titleOnFocus;
    this.titleOnFocusTwo = titleOnFocusTwo;
    this.titleOnFocusThree = titleOnFocusThree;
    this.titleOnFocusFour = titleOnFocusFour;
    this.tvAbsorb = tvAbsorb;
    this.tvBinged = tvBinged;
    this.tvDo = tvDo;
    this.tvEight = tvEight;
    this.tvElev = tvElev;
    this.tvFive = tvFive;
    this.tvFour = tvFour;
    this.tvMine = tvMine;
    this.tvNine = tvNine;
    this.tvOne = tvOne;
    this.tvSeven = tvSeven;
    this.tvTwo = tvTwo;
    this.tvZome = tvZome;
    this.videoThumbnail = videoThumbnail;
    this.vlZome = vlZome;
    this.vmOne = vmOne;
    this.warningReset = warningReset;
    this.wlFive = wlFive;
    this.wlFour = wlFour;
    this.wlTen = wlTen;
    this.wnOne = wnOne;
    this.wnThree = wnThree;
    this.wnTwo = wnTwo;
    this.xId = xId;
    this.xLi = xLi;
    this.xi = xi;
    this.xListId = xListId;
    this.xLoading = xLoading;
    this.xRcy = xRcy;
    this.xRy = xRy;
    this.xTc = xTc;
    this.zId = zId;
    this.zLi = zLi;
    this.zome = zome;
    this.zomeId = zomeId;
    this.zomeIds = zomeIds;
    this.zomeLi = zomeLi;
    this.zomeOn = zomeOn;
    this.zomeView = zomeView;
    this.zmOne = zmOne;
    this.zmTwo = zmTwo;
    this.zmView = zmView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored field without any lookup, so repeated calls give back the same object.
    return rootView;
  }

  /**
   * Creates the panel from the reader_panel layout resource and binds it. Passing false to the
   * inflater while still supplying parent lets the inflater build layout parameters from the
   * parent without attaching the view. The view is then added explicitly, and only when
   * attachToParent is true. With attachToParent true, parent must not be null, because addView is
   * called on it directly.
   */
  @NonNull
  public static ReaderPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.reader_panel, parent, false);
    if (attachToParent) {
      // The view is added after inflation completes and before bind runs, so bind works on the
      // same tree whether or not it is attached.
      parent.addView(root);
    }
    // If bind throws, a root added above stays in parent, because nothing here removes it.
    return bind(root);
  }

  /**
   * Builds a binding from an existing tree, for example one inflated elsewhere. Required views are
   * found one by one in a fixed order, and the first one that is absent ends the search; the
   * method then throws instead of returning. The binding is constructed and the optional group
   * filled only after every required lookup succeeds.
   */
  @NonNull
  public static ReaderPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // This labeled block serves as a forward jump: each break leaves the block early and lands at
    // the error path below, skipping construction. id is declared outside the block so its last
    // value survives the jump. Example: if actor_avatar is found but animation_button is not, id
    // equals ViewIds.animation_button at the break, and the exception message names that resource.
    missingId: {
      id = ViewIds.actor_avatar;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this ID but an unrelated class would fail with ClassCastException rather than
      // take the null path.
      RoundedImageView actorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (actorAvatar == null) {
        break missingId;
      }

      // Each step sets id before the lookup, so when a check fails id already holds the ID that
      // was not found. Moving the assignment after the lookup would report the previous view
      // instead.
      id = ViewIds.animation_button;
      LottieAnimationView animationButton = ViewBindings.findChildViewById(rootView, id);
      if (animationButton == null) {
        break missingId;
      }

      id = ViewIds.animation_preview;
      RoundedImageView animationPreview = ViewBindings.findChildViewById(rootView, id);
      if (animationPreview == null) {
        break missingId;
      }

      id = ViewIds.animation_preview_container;
      RoundedLinearLayout animationPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (animationPreviewContainer == null) {
        break missingId;
      }

      id = ViewIds.animation_thumbnail1;
      RoundedImageView animationThumbnail1 = ViewBindings.findChildViewById(rootView, id);
      if (animationThumbnail1 == null) {
        break missingId;
      }

      id = ViewIds.animation_thumbnail2;
      RoundedImageView animationThumbnail2 = ViewBindings.findChildViewById(rootView, id);
      if (animationThumbnail2 == null) {
        break missingId;
      }

      id = ViewIds.animation_thumbnail3;
      RoundedImageView animationThumbnail3 = ViewBindings.findChildViewById(rootView, id);
      if (animationThumbnail3 == null) {
        break missingId;
      }

      id = ViewIds.author_date;
      RoundedTextView authorDate = ViewBindings.findChildViewById(rootView, id);
      if (authorDate == null) {
        break missingId;
      }

      id = ViewIds.author_name;
      RoundedTextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = ViewIds.character_subtitle;
      RoundedTextView characterSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (characterSubtitle == null) {
        break missingId;
      }

      id = ViewIds.character_title;
      RoundedTextView characterTitle = ViewBindings.findChildViewById(rootView, id);
      if (characterTitle == null) {
        break missingId;
      }

      id = ViewIds.chat_preview;
      RoundedTextView chatPreview = ViewBindings.findChildViewById(rootView, id);
      if (chatPreview == null) {
        break missingId;
      }

      id = ViewIds.cover_image;
      RoundedImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // The cover overlays are looked up individually even though they share a type, and each one
      // must exist. If only cover_overlay3 is missing, bind still throws and names just that ID.
      id = ViewIds.cover_overlay1;
      RoundedImageView coverOverlay1 = ViewBindings.findChildViewById(rootView, id);
      if (coverOverlay1 == null) {
        break missingId;
      }

      id = ViewIds.cover_overlay2;
      RoundedImageView coverOverlay2 = ViewBindings.findChildViewById(rootView, id);
      if (coverOverlay2 == null) {
        break missingId;
      }

      id = ViewIds.cover_overlay3;
      RoundedImageView coverOverlay3 = ViewBindings.findChildViewById(rootView, id);
      if (coverOverlay3 == null) {
        break missingId;
      }

      id = ViewIds.cover_overlay4;
      RoundedImageView coverOverlay4 = ViewBindings.findChildViewById(rootView, id);
      if (coverOverlay4 == null) {
        break missingId;
      }

      id = ViewIds.cover_overlay5;
      RoundedImageView coverOverlay5 = ViewBindings.findChildViewById(rootView, id);
      if (coverOverlay5 == null) {
        break missingId;
      }

      id = ViewIds.cover_overlay6;
      RoundedImageView coverOverlay6 = ViewBindings.findChildViewById(rootView, id);
      if (coverOverlay6 == null) {
        break missingId;
      }

      id = ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.iv_page;
      TextView ivPage = ViewBindings.findChildViewById(rootView, id);
      if (ivPage == null) {
        break missingId;
      }

      id = ViewIds.iv_total;
      TextView ivTotal = ViewBindings.findChildViewById(rootView, id);
      if (ivTotal == null) {
        break missingId;
      }

      id = ViewIds.layout_tabs;
      HorizontalScrollView layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = ViewIds.layout_two;
      FrameLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = ViewIds.layout_ue;
      FrameLayout layoutUe = ViewBindings.findChildViewById(rootView, id);
      if (layoutUe == null) {
        break missingId;
      }

      id = ViewIds.layout_zome;
      FrameLayout layoutZome = ViewBindings.findChildViewById(rootView, id);
      if (layoutZome == null) {
        break missingId;
      }

      id = ViewIds.line_view;
      FrameLayout lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The root itself becomes llIcon through a cast, with no ID lookup and no null check. If the
      // root is not a RelativeLayout, the cast throws ClassCastException, not the
      // NullPointerException below. Because the cast comes after line_view, a tree that is also
      // missing an earlier view reports the missing view first.
      RelativeLayout llIcon = (RelativeLayout) rootView;

      // The lookup sequence resumes after the cast. id still holds ViewIds.line_view at this
      // point, which has no effect because the next line overwrites it before any further break.
      id = ViewIds.cover_overlay7;
      RoundedImageView coverOverlay7 = ViewBindings.findChildViewById(rootView, id);
      if (coverOverlay7 == null) {
        break missingId;
      }

      id = ViewIds.session_preview;
      RoundedImageView sessionPreview = ViewBindings.findChildViewById(rootView, id);
      if (sessionPreview == null) {
        break missingId;
      }

      id = ViewIds.session_preview_two;
      RoundedImageView sessionPreviewTwo = ViewBindings.findChildViewById(rootView, id);
      if (sessionPreviewTwo == null) {
        break missingId;
      }

      id = ViewIds.session_preview_three;
      RoundedImageView sessionPreviewThree = ViewBindings.findChildViewById(rootView, id);
      if (sessionPreviewThree == null) {
        break missingId;
      }

      id = ViewIds.session_preview_four;
      RoundedImageView sessionPreviewFour = ViewBindings.findChildViewById(rootView, id);
      if (sessionPreviewFour == null) {
        break missingId;
      }

      id = ViewIds.session_preview_five;
      RoundedImageView sessionPreviewFive = ViewBindings.findChildViewById(rootView, id);
      if (sessionPreviewFive == null) {
        break missingId;
      }

      id = ViewIds.session_preview_six;
      RoundedImageView sessionPreviewSix = ViewBindings.findChildViewById(rootView, id);
      if (sessionPreviewSix == null) {
        break missingId;
      }

      id = ViewIds.session_preview_seven;
      RoundedImageView sessionPreviewSeven = ViewBindings.findChildViewById(rootView, id);
      if (sessionPreviewSeven == null) {
        break missingId;
      }

      id = ViewIds.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.title_on_focus;
      RainbowLoadingView titleOnFocus = ViewBindings.findChildViewById(rootView, id);
      if (titleOnFocus == null) {
        break missingId;
      }

      id = ViewIds.title_on_focus_two;
      RainbowLoadingView titleOnFocusTwo = ViewBindings.findChildViewById(rootView, id);
      if (titleOnFocusTwo == null) {
        break missingId;
      }

      id = ViewIds.title_on_focus_three;
      RainbowLoadingView titleOnFocusThree = ViewBindings.findChildViewById(rootView, id);
      if (titleOnFocusThree == null) {
        break missingId;
      }

      id = ViewIds.title_on_focus_four;
      RainbowLoadingView titleOnFocusFour = ViewBindings.findChildViewById(rootView, id);
      if (titleOnFocusFour == null) {
        break missingId;
      }

      id = ViewIds.tv_absorb;
      ImageView tvAbsorb = ViewBindings.findChildViewById(rootView, id);
      if (tvAbsorb == null) {
        break missingId;
      }

      id = ViewIds.tv_binged;
      ImageView tvBinged = ViewBindings.findChildViewById(rootView, id);
      if (tvBinged == null) {
        break missingId;
      }

      id = ViewIds.tv_do;
      ImageView tvDo = ViewBindings.findChildViewById(rootView, id);
      if (tvDo == null) {
        break missingId;
      }

      id = ViewIds.tv_eight;
      LinearLayout tvEight = ViewBindings.findChildViewById(rootView, id);
      if (tvEight == null) {
        break missingId;
      }

      id = ViewIds.tv_elev;
      ConstraintLayout tvElev = ViewBindings.findChildViewById(rootView, id);
      if (tvElev == null) {
        break missingId;
      }

      id = ViewIds.tv_five;
      LinearLayout tvFive = ViewBindings.findChildViewById(rootView, id);
      if (tvFive == null) {
        break missingId;
      }

      id = ViewIds.tv_four;
      LinearLayout tvFour = ViewBindings.findChildViewById(rootView, id);
      if (tvFour == null) {
        break missingId;
      }

      id = ViewIds.tv_mine;
      LinearLayout tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      id = ViewIds.tv_nine;
      LinearLayout tvNine = ViewBindings.findChildViewById(rootView, id);
      if (tvNine == null) {
        break missingId;
      }

      id = ViewIds.tv_one;
      LinearLayout tvOne = ViewBindings.findChildViewById(rootView, id);
      if (tvOne == null) {
        break missingId;
      }

      id = ViewIds.tv_seven;
      LinearLayout tvSeven = ViewBindings.findChildViewById(rootView, id);
      if (tvSeven == null) {
        break missingId;
      }

      id = ViewIds.tv_two;
      ConstraintLayout tvTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTwo == null) {
        break missingId;
      }

      id = ViewIds.tv_zome;
      LinearLayout tvZome = ViewBindings.findChildViewById(rootView, id);
      if (tvZome == null) {
        break missingId;
      }

      id = ViewIds.video_thumbnail;
      RoundedLinearLayout videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = ViewIds.vl_zome;
      ConstraintLayout vlZome = ViewBindings.findChildViewById(rootView, id);
      if (vlZome == null) {
        break missingId;
      }

      id = ViewIds.vm_one;
      LinearLayout vmOne = ViewBindings.findChildViewById(rootView, id);
      if (vmOne == null) {
        break missingId;
      }

      id = ViewIds.warning_reset;
      TextView warningReset = ViewBindings.findChildViewById(rootView, id);
      if (warningReset == null) {
        break missingId;
      }

      id = ViewIds.wl_five;
      LinearLayout wlFive = ViewBindings.findChildViewById(rootView, id);
      if (wlFive == null) {
        break missingId;
      }

      id = ViewIds.wl_four;
      LinearLayout wlFour = ViewBindings.findChildViewById(rootView, id);
      if (wlFour == null) {
        break missingId;
      }

      id = ViewIds.wl_ten;
      LottieAnimationView wlTen = ViewBindings.findChildViewById(rootView, id);
      if (wlTen == null) {
        break missingId;
      }

      id = ViewIds.wn_one;
      RoundedTextView wnOne = ViewBindings.findChildViewById(rootView, id);
      if (wnOne == null) {
        break missingId;
      }

      id = ViewIds.wn_three;
      RoundedTextView wnThree = ViewBindings.findChildViewById(rootView, id);
      if (wnThree == null) {
        break missingId;
      }

      id = ViewIds.wn_two;
      RoundedTextView wnTwo = ViewBindings.findChildViewById(rootView, id);
      if (wnTwo == null) {
        break missingId;
      }

      id = ViewIds.x_id;
      ImageView xId = ViewBindings.findChildViewById(rootView, id);
      if (xId == null) {
        break missingId;
      }

      id = ViewIds.x_li;
      ImageView xLi = ViewBindings.findChildViewById(rootView, id);
      if (xLi == null) {
        break missingId;
      }

      id = ViewIds.xi;
      FrameLayout xi = ViewBindings.findChildViewById(rootView, id);
      if (xi == null) {
        break missingId;
      }

      id = ViewIds.x_list_id;
      RoundedImageView xListId = ViewBindings.findChildViewById(rootView, id);
      if (xListId == null) {
        break missingId;
      }

      id = ViewIds.x_loading;
      RainbowLoadingView xLoading = ViewBindings.findChildViewById(rootView, id);
      if (xLoading == null) {
        break missingId;
      }

      id = ViewIds.x_rcy;
      RoundedImageView xRcy = ViewBindings.findChildViewById(rootView, id);
      if (xRcy == null) {
        break missingId;
      }

      id = ViewIds.x_ry;
      RoundedImageView xRy = ViewBindings.findChildViewById(rootView, id);
      if (xRy == null) {
        break missingId;
      }

      id = ViewIds.x_tc;
      RoundedImageView xTc = ViewBindings.findChildViewById(rootView, id);
      if (xTc == null) {
        break missingId;
      }

      id = ViewIds.z_id;
      SelectorTextView zId = ViewBindings.findChildViewById(rootView, id);
      if (zId == null) {
        break missingId;
      }

      id = ViewIds.z_li;
      ImageView zLi = ViewBindings.findChildViewById(rootView, id);
      if (zLi == null) {
        break missingId;
      }

      id = ViewIds.zome;
      LottieAnimationView zome = ViewBindings.findChildViewById(rootView, id);
      if (zome == null) {
        break missingId;
      }

      id = ViewIds.zome_id;
      TextView zomeId = ViewBindings.findChildViewById(rootView, id);
      if (zomeId == null) {
        break missingId;
      }

      id = ViewIds.zome_ids;
      TextView zomeIds = ViewBindings.findChildViewById(rootView, id);
      if (zomeIds == null) {
        break missingId;
      }

      id = ViewIds.zome_li;
      TextView zomeLi = ViewBindings.findChildViewById(rootView, id);
      if (zomeLi == null) {
        break missingId;
      }

      id = ViewIds.zome_on;
      TextView zomeOn = ViewBindings.findChildViewById(rootView, id);
      if (zomeOn == null) {
        break missingId;
      }

      id = ViewIds.zome_view;
      // Because the declared type is plain View, this step can fail only through absence; no cast
      // error is possible here.
      View zomeView = ViewBindings.findChildViewById(rootView, id);
      if (zomeView == null) {
        break missingId;
      }

      id = ViewIds.zm_one;
      VerticalDashedLineView zmOne = ViewBindings.findChildViewById(rootView, id);
      if (zmOne == null) {
        break missingId;
      }

      id = ViewIds.zm_two;
      VerticalDashedLineView zmTwo = ViewBindings.findChildViewById(rootView, id);
      if (zmTwo == null) {
        break missingId;
      }

      // Last required lookup. Passing this check means no break above fired, so every local passed
      // to the constructor is non-null.
      id = ViewIds.zm_view;
      InterceptWebView zmView = ViewBindings.findChildViewById(rootView, id);
      if (zmView == null) {
        break missingId;
      }

      // llIcon is passed twice, once as rootView and once as the llIcon field, so both fields and
      // getRoot() refer to the same RelativeLayout.
      ReaderPanelBinding binding = new ReaderPanelBinding(llIcon, actorAvatar, animationButton,
          animationPreview, animationPreviewContainer, animationThumbnail1, animationThumbnail2,
          animationThumbnail3, authorDate, authorName, characterSubtitle, characterTitle,
          chatPreview, coverImage, coverOverlay1, coverOverlay2, coverOverlay3, coverOverlay4,
          coverOverlay5, coverOverlay6, ivBack, ivPage, ivTotal, layoutTabs,
          layoutTwo, layoutUe, layoutZome, lineView, llIcon, coverOverlay7, sessionPreview,
          sessionPreviewTwo, sessionPreviewThree, sessionPreviewFour, sessionPreviewFive,
          sessionPreviewSix, sessionPreviewSeven, shareButton, titleOnFocus, titleOnFocusTwo,
          titleOnFocusThree, titleOnFocusFour, tvAbsorb, tvBinged, tvDo, tvEight, tvElev, tvFive,
          tvFour, tvMine, tvNine, tvOne, tvSeven, tvTwo, tvZome, videoThumbnail, vlZome, vmOne,
          warningReset, wlFive, wlFour, wlTen, wnOne, wnThree, wnTwo, xId, xLi, xi, xListId,
          xLoading, xRcy, xRy, xTc, zId, zLi, zome, zomeId, zomeIds, zomeLi, zomeOn, zomeView,
          zmOne, zmTwo, zmView);
      // These lookups use R.id constants and plain findViewById instead of ViewIds and
      // findChildViewById, and their results are not checked. A missing view here does not stop
      // bind; the field is left null. They run after construction because the constructor has no
      // parameters for them, so the binding object must exist first.
      binding.layoutQuestion = rootView.findViewById(R.id.layoutQuestion);
      binding.ivSelect = rootView.findViewById(R.id.ivSelect);
      binding.tvQuestion = rootView.findViewById(R.id.tvQuestion);
      binding.layoutProblem = rootView.findViewById(R.id.layoutProblem);
      binding.problemLoad = rootView.findViewById(R.id.problemLoad);
      binding.problemCheck = rootView.findViewById(R.id.problemCheck);
      binding.captionTwo = rootView.findViewById(R.id.captionTwo);
      binding.lineNo = rootView.findViewById(R.id.lineNo);
      binding.viewThinking = rootView.findViewById(R.id.viewThinking);
      binding.layoutThinking = rootView.findViewById(R.id.layoutThinking);
      binding.layoutTop = rootView.findViewById(R.id.layoutTop);
      binding.thinkingLoad = rootView.findViewById(R.id.thinkingLoad);
      binding.thinkingCheck = rootView.findViewById(R.id.thinkingCheck);
      binding.captionFour = rootView.findViewById(R.id.captionFour);
      binding.shareIcon = rootView.findViewById(R.id.shareIcon);
      binding.textThinking = rootView.findViewById(R.id.textThinking);
      binding.loading = rootView.findViewById(R.id.loading);
      binding.tvSearch = rootView.findViewById(R.id.tvSearch);
      binding.layoutAnswer = rootView.findViewById(R.id.layoutAnswer);
      binding.tvAnswer = rootView.findViewById(R.id.tvAnswer);
      binding.layoutAction = rootView.findViewById(R.id.layoutAction);
      binding.ivCopy = rootView.findViewById(R.id.ivCopy);
      binding.ivPlay = rootView.findViewById(R.id.ivPlay);
      binding.ivLike = rootView.findViewById(R.id.ivLike);
      binding.ivDislike = rootView.findViewById(R.id.ivDislike);
      binding.ivShare = rootView.findViewById(R.id.ivShare);
      // Last optional lookup. Order within this group does not matter, since none of these calls
      // depends on another and none can end bind early.
      binding.layoutSuggest = rootView.findViewById(R.id.layoutSuggest);
      // The only normal exit. It lies inside the labeled block, so the code after the block runs
      // only when a break fired.
      return binding;
    }
    // Turns the failing numeric ID into its full resource name (package, type and entry) so the
    // message is readable. The Resources object comes from the root view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because views later in the sequence are never
    // checked. A layout missing several required views therefore reveals them one at a time across
    // runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
