/*
 * Holds typed references to the views of the LayoutIds.player layout, so callers read fields
 * instead of looking up ids again and again. inflate builds the view tree through LayoutInflater
 * and passes its root to bind. bind finds each required child by id, wraps three included
 * sub-layouts with their own binding classes, and hands everything to the constructor. The
 * constructor stores each view once, then fills a second set of fields that point at the same
 * objects, so one view can have two or three field names. Any missing child stops bind with a
 * NullPointerException that names the first absent id, and no partial binding is ever returned.
 */
package app.ui.binding;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.view.CustomLoadingView;
import com.dormedex.app.view.RoundedLinearLayout;
import com.dormedex.app.view.RoundedTextView;
import com.dormedex.app.view.VoiceWaveView;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * All fields are final and set once in the constructor. An instance holds only view and
 * sub-binding references taken from one inflated tree, so it belongs to that tree for as long as
 * the views live.
 */
public final class PlayerBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind passes the same ConstraintLayout here and as mainLayout, and
   * getRoot returns this field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The mainChatRecyclerView and listView fields hold this same RecyclerView object, so setting an
   * adapter through any of the three names affects all of them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as bottomPosition.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Not found by id. bind casts the root view itself, so this is always the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * The same object as editHomeContent.
   */
  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final ImageView addIcon;

  /**
   * The same object as imageMainAddAttach.
   */
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ImageView clearIcon;

  /**
   * Binding for the sub-layout found under ViewIds.searchBar, built by BannerBinding.bind. Views
   * inside that sub-layout are reached through this object rather than through fields of this
   * class.
   */
  @NonNull
  public final BannerBinding searchBarBinding;

  /**
   * Binding for the sub-layout found under ViewIds.panel, built by PanelBinding.bind.
   */
  @NonNull
  public final PanelBinding panelBinding;

  /**
   * Binding for the sub-layout found under ViewIds.card, built by CardBinding.bind. The
   * topBarBinding field holds this same object.
   */
  @NonNull
  public final CardBinding cardBinding;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final ImageView likeIcon;

  /**
   * The same object as imageMainPhoto.
   */
  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView micIcon;

  /**
   * The same object as imageMainSpeech.
   */
  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView prevIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final View headerShadow;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final RoundedLinearLayout inputBox;

  @NonNull
  public final LinearLayout inputActions;

  @NonNull
  public final RoundedLinearLayout tagBox;

  @NonNull
  public final LinearLayout tagActions;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * A RoundedTextView from the app's own view package. bind requires the view with this id to be
   * of that class, not just a TextView.
   */
  @NonNull
  public final RoundedTextView badgeText;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final ImageView sectionIcon;

  @NonNull
  public final TextView sectionText;

  /**
   * The same object as questionRecyclerView.
   */
  @NonNull
  public final RecyclerView secondListView;

  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final View listDivider;

  /**
   * The same object as recommendQuestionRecyclerView.
   */
  @NonNull
  public final RecyclerView thirdListView;

  @NonNull
  public final RecyclerView fourthListView;

  /**
   * The same object as rlSend.
   */
  @NonNull
  public final RelativeLayout overlayLayout;

  /**
   * A CustomLoadingView. bind only finds it and does not configure it.
   */
  @NonNull
  public final CustomLoadingView loadingView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  /**
   * A platform android.widget.Switch. A layout that declares a different switch class under this
   * id fails the typed assignment in bind.
   */
  @NonNull
  public final Switch switchToggle;

  @NonNull
  public final TextView switchLabel;

  @NonNull
  public final View toolbarDivider;

  /**
   * A Material toolbar, found by id like any other child. bind does not set it as an action bar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView valueText;

  /**
   * pillOne and pillTwo are both RoundedTextView, typed more narrowly than the plain TextViews
   * around them.
   */
  @NonNull
  public final RoundedTextView pillOne;

  @NonNull
  public final RoundedTextView pillTwo;

  /**
   * The first of eighteen numbered TextViews, statText1 to statText18. Each has its own id, and
   * bind looks them up in numeric order.
   */
  @NonNull
  public final TextView statText1;

  @NonNull
  public final TextView statText2;

  @NonNull
  public final TextView statText3;

  @NonNull
  public final TextView statText4;

  @NonNull
  public final TextView statText5;

  @NonNull
  public final TextView statText6;

  @NonNull
  public final TextView statText7;

  @NonNull
  public final TextView statText8;

  @NonNull
  public final TextView statText9;

  @NonNull
  public final TextView statText10;

  @NonNull
  public final TextView statText11;

  @NonNull
  public final TextView statText12;

  @NonNull
  public final TextView statText13;

  @NonNull
  public final TextView statText14;

  @NonNull
  public final TextView statText15;

  @NonNull
  public final TextView statText16;

  @NonNull
  public final TextView statText17;

  @NonNull
  public final TextView statText18;

  /**
   * dividerOne to dividerFour are typed as LinearLayout containers, unlike headerDivider,
   * listDivider and the other View-typed separators. dividerFour is also exposed as lineView.
   */
  @NonNull
  public final LinearLayout dividerOne;

  @NonNull
  public final LinearLayout dividerTwo;

  @NonNull
  public final LinearLayout dividerThree;

  @NonNull
  public final LinearLayout dividerFour;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final LinearLayout actionLayoutOne;

  /**
   * The same object as viewInit.
   */
  @NonNull
  public final LinearLayout actionLayoutTwo;

  /**
   * The same object as viewLogin.
   */
  @NonNull
  public final LinearLayout actionLayoutThree;

  @NonNull
  public final LinearLayout actionLayoutFour;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * The same object as layoutBtn.
   */
  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final LinearLayout volumeLayout;

  @NonNull
  public final View waveDivider;

  /**
   * Declared among the bottom-bar views, but bind looks it up last, after shuffleIcon. A missing
   * wave view is therefore reported only when every other child was found.
   */
  @NonNull
  public final VoiceWaveView voiceWaveView;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final TextView tvTitleHint;

  @NonNull
  public final ImageView ivTitleHint;

  @NonNull
  public final TextView labelA;

  @NonNull
  public final RoundedTextView loginButton;

  @NonNull
  public final TextView labelC;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout leftCard;

  @NonNull
  public final ImageView repeatIcon;

  @NonNull
  public final LinearLayout rightCard;

  @NonNull
  public final ImageView coverIcon;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final LinearLayout layoutNetWorkAuto;

  @NonNull
  public final View switchDivider;

  @NonNull
  public final LinearLayout layoutBottomView;

  @NonNull
  public final RecyclerView attachRecyclerView;

  /**
   * The same object as viewBottom.
   */
  @NonNull
  public final LinearLayout footerLayoutOne;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView labelF;

  @NonNull
  public final TextView labelD;

  @NonNull
  public final TextView labelE;

  @NonNull
  public final LinearLayout rowLayoutTwo;

  @NonNull
  public final TextView labelB;

  @NonNull
  public final View viewTab;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final LinearLayout borderLayout;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final ImageView shuffleIcon;

  /**
   * The names the home chat tab's controllers read for views above: the chat list is recyclerView,
   * the welcome, login and scroll-down views actionLayoutTwo, actionLayoutThree and relativeLayout,
   * the question lists secondListView and thirdListView, the input searchInput with menuIcon
   * (voice), moreIcon (hold to talk), backIcon (attach) and overlayLayout (send), the attachment
   * line dividerFour, the attach panel footerLayoutOne and the draw-mode bar the card.
   */
  @NonNull
  public final RecyclerView mainChatRecyclerView;

  /**
   * A second name for recyclerView and the same RecyclerView as mainChatRecyclerView. It has no
   * constructor parameter of its own.
   */
  @NonNull
  public final RecyclerView listView;

  /**
   * A second name for actionLayoutTwo.
   */
  @NonNull
  public final LinearLayout viewInit;

  /**
   * A second name for actionLayoutThree.
   */
  @NonNull
  public final LinearLayout viewLogin;

  /**
   * A second name for relativeLayout.
   */
  @NonNull
  public final RelativeLayout bottomPosition;

  /**
   * A second name for secondListView.
   */
  @NonNull
  public final RecyclerView questionRecyclerView;

  /**
   * A second name for thirdListView.
   */
  @NonNull
  public final RecyclerView recommendQuestionRecyclerView;

  /**
   * A second name for controlsLayout.
   */
  @NonNull
  public final LinearLayout layoutBtn;

  /**
   * A second name for dividerFour.
   */
  @NonNull
  public final LinearLayout lineView;

  /**
   * A second name for searchInput, so text read here and text read through searchInput always
   * match.
   */
  @NonNull
  public final AppCompatEditText editHomeContent;

  /**
   * A second name for menuIcon.
   */
  @NonNull
  public final ImageView imageMainPhoto;

  /**
   * A second name for moreIcon.
   */
  @NonNull
  public final ImageView imageMainSpeech;

  /**
   * A second name for backIcon.
   */
  @NonNull
  public final ImageView imageMainAddAttach;

  /**
   * A second name for overlayLayout.
   */
  @NonNull
  public final RelativeLayout rlSend;

  /**
   * A second name for footerLayoutOne.
   */
  @NonNull
  public final LinearLayout viewBottom;

  /**
   * A second name for cardBinding, meaning the same sub-binding object and not a second binding of
   * the card layout.
   */
  @NonNull
  public final CardBinding topBarBinding;

  public PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayout, @NonNull ConstraintLayout mainLayout,
      @NonNull AppCompatEditText searchInput, @NonNull ImageView addIcon,
      @NonNull ImageView backIcon, @NonNull ImageView cameraIcon, @NonNull ImageView clearIcon,
      @NonNull BannerBinding searchBarBinding, @NonNull PanelBinding panelBinding,
      @NonNull CardBinding cardBinding, @NonNull ImageView closeIcon,
      @NonNull ImageView deleteIcon, @NonNull TextView countText, @NonNull ImageView editIcon,
      @NonNull ImageView filterIcon, @NonNull ImageView historyIcon, @NonNull ImageView likeIcon,
      @NonNull ImageView menuIcon, @NonNull ImageView micIcon, @NonNull ImageView moreIcon,
      @NonNull ImageView nextIcon, @NonNull ImageView playIcon, @NonNull ImageView prevIcon,
      @NonNull ImageView shareIcon, @NonNull ImageView sortIcon,
      @NonNull ConstraintLayout headerLayout, @NonNull View headerDivider,
      @NonNull View headerShadow, @NonNull ConstraintLayout inputLayout,
      @NonNull RoundedLinearLayout inputBox, @NonNull LinearLayout inputActions,
      @NonNull RoundedLinearLayout tagBox, @NonNull LinearLayout tagActions,
      @NonNull View topDivider, @NonNull View bottomDivider, @NonNull LinearLayout hintLayout,
      @NonNull LinearLayout tipLayout, @NonNull ImageView badgeIcon,
      @NonNull RoundedTextView badgeText, @NonNull LinearLayout sectionLayout,
      @NonNull ImageView sectionIcon, @NonNull TextView sectionText,
      @NonNull RecyclerView secondListView, @NonNull ConstraintLayout listLayout,
      @NonNull View listDivider, @NonNull RecyclerView thirdListView,
      @NonNull RecyclerView fourthListView, @NonNull RelativeLayout overlayLayout,
      @NonNull CustomLoadingView loadingView, @NonNull ImageView statusIcon,
      @NonNull TextView statusText, @NonNull TextView subtitleText, @NonNull Switch switchToggle,
      @NonNull TextView switchLabel, @NonNull View toolbarDivider,
      @NonNull MaterialToolbar toolbar, @NonNull TextView titleText, @NonNull TextView infoText,
      @NonNull TextView labelText, @NonNull TextView messageText, @NonNull TextView nameText,
      @NonNull TextView tipText, @NonNull TextView valueText, @NonNull RoundedTextView pillOne,
      @NonNull RoundedTextView pillTwo, @NonNull TextView statText1, @NonNull TextView statText2,
      @NonNull TextView statText3, @NonNull TextView statText4, @NonNull TextView statText5,
      @NonNull TextView statText6, @NonNull TextView statText7, @NonNull TextView statText8,
      @NonNull TextView statText9, @NonNull TextView statText10, @NonNull TextView statText11,
      @NonNull TextView statText12, @NonNull TextView statText13, @NonNull TextView statText14,
      @NonNull TextView statText15, @NonNull TextView statText16, @NonNull TextView statText17,
      @NonNull TextView statText18, @NonNull LinearLayout dividerOne,
      @NonNull LinearLayout dividerTwo, @NonNull LinearLayout dividerThree,
      @NonNull LinearLayout dividerFour, @NonNull ConstraintLayout containerLayout,
      @NonNull LinearLayout actionLayoutOne, @NonNull LinearLayout actionLayoutTwo,
      @NonNull LinearLayout actionLayoutThree, @NonNull LinearLayout actionLayoutFour,
      @NonNull ConstraintLayout bottomBar, @NonNull ConstraintLayout bottomLayout,
      @NonNull LinearLayout controlsLayout, @NonNull LinearLayout volumeLayout,
      @NonNull View waveDivider, @NonNull VoiceWaveView voiceWaveView,
      @NonNull LinearLayout historyLayout, @NonNull TextView tvTitleHint,
      @NonNull ImageView ivTitleHint, @NonNull TextView labelA,
      @NonNull RoundedTextView loginButton, @NonNull TextView labelC,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout leftCard,
      @NonNull ImageView repeatIcon, @NonNull LinearLayout rightCard, @NonNull ImageView coverIcon,
      @NonNull ImageView ivExpand, @NonNull LinearLayout layoutNetWorkAuto,
      @NonNull View switchDivider, @NonNull LinearLayout layoutBottomView,
      @NonNull RecyclerView attachRecyclerView, @NonNull LinearLayout footerLayoutOne,
      @NonNull LinearLayout cardLayout, @NonNull LinearLayout progressLayout,
      @NonNull TextView labelF, @NonNull TextView labelD, @NonNull TextView labelE,
      @NonNull LinearLayout rowLayoutTwo, @NonNull TextView labelB, @NonNull View viewTab,
      @NonNull LinearLayout panelLayout, @NonNull LinearLayout borderLayout,
      @NonNull ImageView removeIcon, @NonNull ImageView shuffleIcon) {
    // Copies each argument into the field of the same name. The alias assignments further down
    // read parameters, not fields, so they do not depend on this block running first.
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.mainLayout = mainLayout;
    this.searchInput = searchInput;
    this.addIcon = addIcon;
    this.backIcon = backIcon;
    this.cameraIcon = cameraIcon;
    this.clearIcon = clearIcon;
    this.searchBarBinding = searchBarBinding;
    this.panelBinding = panelBinding;
    this.cardBinding = cardBinding;
    this.closeIcon = closeIcon;
    this.deleteIcon = deleteIcon;
    this.countText = countText;
    this.editIcon = editIcon;
    this.filterIcon = filterIcon;
    this.historyIcon = historyIcon;
    this.likeIcon = likeIcon;
    this.menuIcon = menuIcon;
    this.micIcon = micIcon;
    this.moreIcon = moreIcon;
    this.nextIcon = nextIcon;
    this.playIcon = playIcon;
    this.prevIcon = prevIcon;
    this.shareIcon = shareIcon;
    this.sortIcon = sortIcon;
    this.headerLayout = headerLayout;
    this.headerDivider = headerDivider;
    this.headerShadow = headerShadow;
    this.inputLayout = inputLayout;
    this.inputBox = inputBox;
    this.inputActions = inputActions;
    this.tagBox = tagBox;
    this.tagActions = tagActions;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.hintLayout = hintLayout;
    this.tipLayout = tipLayout;
    this.badgeIcon = badgeIcon;
    this.badgeText = badgeText;
    this.sectionLayout = sectionLayout;
    this.sectionIcon = sectionIcon;
    this.sectionText = sectionText;
    this.secondListView = secondListView;
    this.listLayout = listLayout;
    this.listDivider = listDivider;
    this.thirdListView = thirdListView;
    this.fourthListView = fourthListView;
    this.overlayLayout = overlayLayout;
    this.loadingView = loadingView;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.switchToggle = switchToggle;
    this.switchLabel = switchLabel;
    this.toolbarDivider = toolbarDivider;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.infoText = infoText;
    this.labelText = labelText;
    this.messageText = messageText;
    this.nameText = nameText;
    this.tipText = tipText;
    this.valueText = valueText;
    this.pillOne = pillOne;
    this.pillTwo = pillTwo;
    this.statText1 = statText1;
    this.statText2 = statText2;
    this.statText3 = statText3;
    this.statText4 = statText4;
    this.statText5 = statText5;
    this.statText6 = statText6;
    this.statText7 = statText7;
    this.statText8 = statText8;
    this.statText9 = statText9;
    this.statText10 = statText10;
    this.statText11 = statText11;
    this.statText12 = statText12;
    this.statText13 = statText13;
    this.statText14 = statText14;
    this.statText15 = statText15;
    this.statText16 = statText16;
    this.statText17 = statText17;
    this.statText18 = statText18;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.containerLayout = containerLayout;
    this.actionLayoutOne = actionLayoutOne;
    this.actionLayoutTwo = actionLayoutTwo;
    this.actionLayoutThree = actionLayoutThree;
    this.actionLayoutFour = actionLayoutFour;
    this.bottomBar = bottomBar;
    this.bottomLayout = bottomLayout;
    this.controlsLayout = controlsLayout;
    this.volumeLayout = volumeLayout;
    this.waveDivider = waveDivider;
    this.voiceWaveView = voiceWaveView;
    this.historyLayout = historyLayout;
    this.tvTitleHint = tvTitleHint;
    this.ivTitleHint = ivTitleHint;
    this.labelA = labelA;
    this.loginButton = loginButton;
    this.labelC = labelC;
    this.layoutBottom = layoutBottom;
    this.leftCard = leftCard;
    this.repeatIcon = repeatIcon;
    this.rightCard = rightCard;
    this.coverIcon = coverIcon;
    this.ivExpand = ivExpand;
    this.layoutNetWorkAuto = layoutNetWorkAuto;
    this.switchDivider = switchDivider;
    this.layoutBottomView = layoutBottomView;
    this.attachRecyclerView = attachRecyclerView;
    this.footerLayoutOne = footerLayoutOne;
    this.cardLayout = cardLayout;
    this.progressLayout = progressLayout;
    this.labelF = labelF;
    this.labelD = labelD;
    this.labelE = labelE;
    this.rowLayoutTwo = rowLayoutTwo;
    this.labelB = labelB;
    this.viewTab = viewTab;
    this.panelLayout = panelLayout;
    this.borderLayout = borderLayout;
    this.removeIcon = removeIcon;
    this.shuffleIcon = shuffleIcon;
    // Alias fields take no parameters of their own. Each reuses an argument stored above, so for
    // any instance mainChatRecyclerView == recyclerView and listView == recyclerView are both
    // true.
    this.mainChatRecyclerView = recyclerView;
    this.listView = recyclerView;
    this.viewInit = actionLayoutTwo;
    this.viewLogin = actionLayoutThree;
    this.bottomPosition = relativeLayout;
    this.questionRecyclerView = secondListView;
    this.recommendQuestionRecyclerView = thirdListView;
    this.layoutBtn = controlsLayout;
    this.lineView = dividerFour;
    this.editHomeContent = searchInput;
    this.imageMainPhoto = menuIcon;
    this.imageMainSpeech = moreIcon;
    this.imageMainAddAttach = backIcon;
    this.rlSend = overlayLayout;
    this.viewBottom = footerLayoutOne;
    // The last alias reuses the CardBinding that bind built from ViewIds.card, so topBarBinding ==
    // cardBinding.
    this.topBarBinding = cardBinding;
  }

  /**
   * Part of the ViewBinding contract. It returns the root that bind passed in, typed as
   * ConstraintLayout because bind has already cast the root to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing. The root's own layout parameters get no
   * container to be built against, and the caller has to add the returned root to a view tree
   * itself.
   */
  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it to parent, then binds it. With attachToParent
   * false, a non-null parent still supplies LayoutParams for the new root without adding it.
   */
  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root instead of
    // parent. Attaching is done separately below, which keeps the value handed to bind the root of
    // this layout.
    View root = inflater.inflate(LayoutIds.player, parent, false);
    // This branch calls a method on parent, so passing true needs a non-null parent. A null parent
    // works only with false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a required child is missing, the exception is thrown
    // with the inflated root already added to parent.
    return bind(root);
  }

  /**
   * Builds the binding from a tree that is already inflated, for example by inflate or by other
   * code. The root has to be a ConstraintLayout because it is cast below. That cast happens only
   * after recyclerView and relativeLayout are found, so a wrong root that also lacks those
   * children fails with the missing-id exception first.
   */
  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Labeled block that lets any failed lookup jump straight to the error code after it, with id
    // still holding the id that failed. The block can only end by returning or by breaking.
    missingId: {
      // The lookup order decides which id is named when several are missing. For example, if both
      // recyclerView and relativeLayout are absent, only ViewIds.recyclerView is reported, because
      // the second lookup never runs.
      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root itself is the main layout, so no lookup is needed. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException, not the missing-view
      // NullPointerException.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      // findChildViewById is generic, so assigning its result to a typed local inserts a cast. If
      // the view with this id exists but is not an AppCompatEditText, the result is a
      // ClassCastException, not the missing-id error. The same holds for every typed lookup below.
      id = ViewIds.searchInput;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.addIcon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = ViewIds.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ViewIds.cameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = ViewIds.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      // Root of an included sub-layout. The null check here covers only that root;
      // BannerBinding.bind then resolves the views inside it and fails on its own terms if one is
      // absent.
      id = ViewIds.searchBar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      BannerBinding searchBarBinding = BannerBinding.bind(searchBar);

      // Same pattern for the panel sub-layout: find its root here, then let PanelBinding.bind
      // resolve its children.
      id = ViewIds.panel;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      PanelBinding panelBinding = PanelBinding.bind(panel);

      // Same pattern for the card sub-layout. The CardBinding built from it later becomes both
      // cardBinding and topBarBinding.
      id = ViewIds.card;
      View card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }
      CardBinding cardBinding = CardBinding.bind(card);

      id = ViewIds.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIds.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = ViewIds.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.editIcon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = ViewIds.filterIcon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = ViewIds.historyIcon;
      ImageView historyIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      id = ViewIds.likeIcon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = ViewIds.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ViewIds.micIcon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = ViewIds.moreIcon;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = ViewIds.nextIcon;
      ImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      id = ViewIds.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = ViewIds.prevIcon;
      ImageView prevIcon = ViewBindings.findChildViewById(rootView, id);
      if (prevIcon == null) {
        break missingId;
      }

      id = ViewIds.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = ViewIds.sortIcon;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = ViewIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // Typed only as View, so any view class under this id passes. The other View-typed lookups,
      // such as headerShadow and the dividers named Divider, work the same way.
      id = ViewIds.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = ViewIds.headerShadow;
      View headerShadow = ViewBindings.findChildViewById(rootView, id);
      if (headerShadow == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.inputBox;
      RoundedLinearLayout inputBox = ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      id = ViewIds.inputActions;
      LinearLayout inputActions = ViewBindings.findChildViewById(rootView, id);
      if (inputActions == null) {
        break missingId;
      }

      id = ViewIds.tagBox;
      RoundedLinearLayout tagBox = ViewBindings.findChildViewById(rootView, id);
      if (tagBox == null) {
        break missingId;
      }

      id = ViewIds.tagActions;
      LinearLayout tagActions = ViewBindings.findChildViewById(rootView, id);
      if (tagActions == null) {
        break missingId;
      }

      id = ViewIds.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ViewIds.hintLayout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = ViewIds.tipLayout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = ViewIds.badgeIcon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = ViewIds.badgeText;
      RoundedTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = ViewIds.sectionLayout;
      LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = ViewIds.sectionIcon;
      ImageView sectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sectionIcon == null) {
        break missingId;
      }

      id = ViewIds.sectionText;
      TextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      id = ViewIds.secondListView;
      RecyclerView secondListView = ViewBindings.findChildViewById(rootView, id);
      if (secondListView == null) {
        break missingId;
      }

      id = ViewIds.listLayout;
      ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = ViewIds.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = ViewIds.thirdListView;
      RecyclerView thirdListView = ViewBindings.findChildViewById(rootView, id);
      if (thirdListView == null) {
        break missingId;
      }

      id = ViewIds.fourthListView;
      RecyclerView fourthListView = ViewBindings.findChildViewById(rootView, id);
      if (fourthListView == null) {
        break missingId;
      }

      id = ViewIds.overlayLayout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      CustomLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.switchToggle;
      Switch switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      id = ViewIds.switchLabel;
      TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchLabel == null) {
        break missingId;
      }

      id = ViewIds.toolbarDivider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = ViewIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.pillOne;
      RoundedTextView pillOne = ViewBindings.findChildViewById(rootView, id);
      if (pillOne == null) {
        break missingId;
      }

      id = ViewIds.pillTwo;
      RoundedTextView pillTwo = ViewBindings.findChildViewById(rootView, id);
      if (pillTwo == null) {
        break missingId;
      }

      // Eighteen numbered lookups in a row. If statTextN is missing, the search stops at N and
      // none of the later numbers is tried.
      id = ViewIds.statText1;
      TextView statText1 = ViewBindings.findChildViewById(rootView, id);
      if (statText1 == null) {
        break missingId;
      }

      id = ViewIds.statText2;
      TextView statText2 = ViewBindings.findChildViewById(rootView, id);
      if (statText2 == null) {
        break missingId;
      }

      id = ViewIds.statText3;
      TextView statText3 = ViewBindings.findChildViewById(rootView, id);
      if (statText3 == null) {
        break missingId;
      }

      id = ViewIds.statText4;
      TextView statText4 = ViewBindings.findChildViewById(rootView, id);
      if (statText4 == null) {
        break missingId;
      }

      id = ViewIds.statText5;
      TextView statText5 = ViewBindings.findChildViewById(rootView, id);
      if (statText5 == null) {
        break missingId;
      }

      id = ViewIds.statText6;
      TextView statText6 = ViewBindings.findChildViewById(rootView, id);
      if (statText6 == null) {
        break missingId;
      }

      id = ViewIds.statText7;
      TextView statText7 = ViewBindings.findChildViewById(rootView, id);
      if (statText7 == null) {
        break missingId;
      }

      id = ViewIds.statText8;
      TextView statText8 = ViewBindings.findChildViewById(rootView, id);
      if (statText8 == null) {
        break missingId;
      }

      id = ViewIds.statText9;
      TextView statText9 = ViewBindings.findChildViewById(rootView, id);
      if (statText9 == null) {
        break missingId;
      }

      id = ViewIds.statText10;
      TextView statText10 = ViewBindings.findChildViewById(rootView, id);
      if (statText10 == null) {
        break missingId;
      }

      id = ViewIds.statText11;
      TextView statText11 = ViewBindings.findChildViewById(rootView, id);
      if (statText11 == null) {
        break missingId;
      }

      id = ViewIds.statText12;
      TextView statText12 = ViewBindings.findChildViewById(rootView, id);
      if (statText12 == null) {
        break missingId;
      }

      id = ViewIds.statText13;
      TextView statText13 = ViewBindings.findChildViewById(rootView, id);
      if (statText13 == null) {
        break missingId;
      }

      id = ViewIds.statText14;
      TextView statText14 = ViewBindings.findChildViewById(rootView, id);
      if (statText14 == null) {
        break missingId;
      }

      id = ViewIds.statText15;
      TextView statText15 = ViewBindings.findChildViewById(rootView, id);
      if (statText15 == null) {
        break missingId;
      }

      id = ViewIds.statText16;
      TextView statText16 = ViewBindings.findChildViewById(rootView, id);
      if (statText16 == null) {
        break missingId;
      }

      id = ViewIds.statText17;
      TextView statText17 = ViewBindings.findChildViewById(rootView, id);
      if (statText17 == null) {
        break missingId;
      }

      id = ViewIds.statText18;
      TextView statText18 = ViewBindings.findChildViewById(rootView, id);
      if (statText18 == null) {
        break missingId;
      }

      // The view under this id has to be a LinearLayout container, not a plain View, or the typed
      // assignment fails.
      id = ViewIds.dividerOne;
      LinearLayout dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = ViewIds.dividerTwo;
      LinearLayout dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = ViewIds.dividerThree;
      LinearLayout dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = ViewIds.dividerFour;
      LinearLayout dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = ViewIds.containerLayout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ViewIds.actionLayoutOne;
      LinearLayout actionLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (actionLayoutOne == null) {
        break missingId;
      }

      id = ViewIds.actionLayoutTwo;
      LinearLayout actionLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (actionLayoutTwo == null) {
        break missingId;
      }

      id = ViewIds.actionLayoutThree;
      LinearLayout actionLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (actionLayoutThree == null) {
        break missingId;
      }

      id = ViewIds.actionLayoutFour;
      LinearLayout actionLayoutFour = ViewBindings.findChildViewById(rootView, id);
      if (actionLayoutFour == null) {
        break missingId;
      }

      id = ViewIds.bottomBar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.controlsLayout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = ViewIds.volumeLayout;
      LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = ViewIds.waveDivider;
      View waveDivider = ViewBindings.findChildViewById(rootView, id);
      if (waveDivider == null) {
        break missingId;
      }

      id = ViewIds.historyLayout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = ViewIds.tvTitleHint;
      TextView tvTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHint == null) {
        break missingId;
      }

      id = ViewIds.ivTitleHint;
      ImageView ivTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleHint == null) {
        break missingId;
      }

      id = ViewIds.labelA;
      TextView labelA = ViewBindings.findChildViewById(rootView, id);
      if (labelA == null) {
        break missingId;
      }

      id = ViewIds.loginButton;
      RoundedTextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = ViewIds.labelC;
      TextView labelC = ViewBindings.findChildViewById(rootView, id);
      if (labelC == null) {
        break missingId;
      }

      id = ViewIds.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = ViewIds.leftCard;
      LinearLayout leftCard = ViewBindings.findChildViewById(rootView, id);
      if (leftCard == null) {
        break missingId;
      }

      id = ViewIds.repeatIcon;
      ImageView repeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatIcon == null) {
        break missingId;
      }

      id = ViewIds.rightCard;
      LinearLayout rightCard = ViewBindings.findChildViewById(rootView, id);
      if (rightCard == null) {
        break missingId;
      }

      id = ViewIds.coverIcon;
      ImageView coverIcon = ViewBindings.findChildViewById(rootView, id);
      if (coverIcon == null) {
        break missingId;
      }

      id = ViewIds.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = ViewIds.layoutNetWorkAuto;
      LinearLayout layoutNetWorkAuto = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetWorkAuto == null) {
        break missingId;
      }

      id = ViewIds.switchDivider;
      View switchDivider = ViewBindings.findChildViewById(rootView, id);
      if (switchDivider == null) {
        break missingId;
      }

      id = ViewIds.layoutBottomView;
      LinearLayout layoutBottomView = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomView == null) {
        break missingId;
      }

      id = ViewIds.attachRecyclerView;
      RecyclerView attachRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.footerLayoutOne;
      LinearLayout footerLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (footerLayoutOne == null) {
        break missingId;
      }

      id = ViewIds.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = ViewIds.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ViewIds.labelF;
      TextView labelF = ViewBindings.findChildViewById(rootView, id);
      if (labelF == null) {
        break missingId;
      }

      id = ViewIds.labelD;
      TextView labelD = ViewBindings.findChildViewById(rootView, id);
      if (labelD == null) {
        break missingId;
      }

      id = ViewIds.labelE;
      TextView labelE = ViewBindings.findChildViewById(rootView, id);
      if (labelE == null) {
        break missingId;
      }

      id = ViewIds.rowLayoutTwo;
      LinearLayout rowLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutTwo == null) {
        break missingId;
      }

      id = ViewIds.labelB;
      TextView labelB = ViewBindings.findChildViewById(rootView, id);
      if (labelB == null) {
        break missingId;
      }

      id = ViewIds.viewTab;
      View viewTab = ViewBindings.findChildViewById(rootView, id);
      if (viewTab == null) {
        break missingId;
      }

      id = ViewIds.panelLayout;
      LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = ViewIds.borderLayout;
      LinearLayout borderLayout = ViewBindings.findChildViewById(rootView, id);
      if (borderLayout == null) {
        break missingId;
      }

      id = ViewIds.removeIcon;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      // Last lookup in field order. voiceWaveView, which the constructor expects much earlier, is
      // still to come.
      id = ViewIds.shuffleIcon;
      ImageView shuffleIcon = ViewBindings.findChildViewById(rootView, id);
      if (shuffleIcon == null) {
        break missingId;
      }

      // Looked up after all other children. When the wave view and some other child are both
      // missing, the other child's id is the one reported.
      id = ViewIds.voiceWaveView;
      VoiceWaveView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // mainLayout is passed twice, as rootView and as mainLayout. voiceWaveView goes in at its
      // constructor position even though it was found last. The arguments are positional and many
      // share a type, so swapping two of the same type still compiles but stores views under the
      // wrong names.
      return new PlayerBinding(mainLayout, recyclerView, relativeLayout, mainLayout,
          searchInput, addIcon, backIcon, cameraIcon, clearIcon, searchBarBinding, panelBinding,
          cardBinding, closeIcon, deleteIcon, countText, editIcon, filterIcon, historyIcon,
          likeIcon, menuIcon, micIcon, moreIcon, nextIcon, playIcon, prevIcon, shareIcon,
          sortIcon, headerLayout, headerDivider, headerShadow, inputLayout, inputBox,
          inputActions, tagBox, tagActions, topDivider, bottomDivider, hintLayout, tipLayout,
          badgeIcon, badgeText, sectionLayout, sectionIcon, sectionText, secondListView,
          listLayout, listDivider, thirdListView, fourthListView, overlayLayout, loadingView,
          statusIcon, statusText, subtitleText, switchToggle, switchLabel, toolbarDivider,
          toolbar, titleText, infoText, labelText, messageText, nameText, tipText, valueText,
          pillOne, pillTwo, statText1, statText2, statText3, statText4, statText5, statText6,
          statText7, statText8, statText9, statText10, statText11, statText12, statText13,
          statText14, statText15, statText16, statText17, statText18, dividerOne, dividerTwo,
          dividerThree, dividerFour, containerLayout, actionLayoutOne, actionLayoutTwo,
          actionLayoutThree, actionLayoutFour, bottomBar, bottomLayout, controlsLayout,
          volumeLayout, waveDivider, voiceWaveView, historyLayout, tvTitleHint, ivTitleHint, labelA,
          loginButton, labelC, layoutBottom, leftCard, repeatIcon, rightCard, coverIcon, ivExpand,
          layoutNetWorkAuto, switchDivider, layoutBottomView, attachRecyclerView, footerLayoutOne,
          cardLayout, progressLayout, labelF, labelD, labelE, rowLayoutTwo, labelB, viewTab,
          panelLayout, borderLayout, removeIcon, shuffleIcon);
    }
    // Reached only through a break out of the labeled block. id holds the id that failed, which is
    // turned into its full resource name, in the package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned after any failed lookup, so a caller detects an incomplete layout at
    // bind time only by this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
