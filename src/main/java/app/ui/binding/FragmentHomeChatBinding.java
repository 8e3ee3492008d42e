package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormedex.app.R;
import com.dormedex.app.view.CustomLoadingView;
import com.dormedex.app.view.RoundedTextView;
import com.dormedex.app.view.VoiceWaveView;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding of the home chat tab (HomeChatFragment). Several views carry two field names, the ones the
 * controllers of app.home.chat read them by.
 */
public final class FragmentHomeChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout volumeLayout;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final TextView tvTitleHint;

  @NonNull
  public final ImageView ivTitleHint;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout dividerThree;

  @NonNull
  public final HomeChatTopBarBinding topBarBinding;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final RecyclerView mainChatRecyclerView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout actionLayoutTwo;

  @NonNull
  public final LinearLayout viewInit;

  @NonNull
  public final TextView statText14;

  @NonNull
  public final TextView statText15;

  @NonNull
  public final TextView labelA;

  @NonNull
  public final LinearLayout actionLayoutThree;

  @NonNull
  public final LinearLayout viewLogin;

  @NonNull
  public final TextView statText7;

  @NonNull
  public final TextView statText8;

  @NonNull
  public final RoundedTextView loginButton;

  @NonNull
  public final LinearLayout actionLayoutFour;

  @NonNull
  public final LinearLayout viewNoNetwork;

  @NonNull
  public final TextView labelC;

  @NonNull
  public final RelativeLayout bottomPosition;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final View listDivider;

  @NonNull
  public final RecyclerView questionRecyclerView;

  @NonNull
  public final RecyclerView secondListView;

  @NonNull
  public final RecyclerView recommendQuestionRecyclerView;

  @NonNull
  public final RecyclerView thirdListView;

  @NonNull
  public final PanelBinding panelBinding;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutBtn;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final LinearLayout leftCard;

  @NonNull
  public final ImageView repeatIcon;

  @NonNull
  public final TextView statText13;

  @NonNull
  public final LinearLayout rightCard;

  @NonNull
  public final ImageView coverIcon;

  @NonNull
  public final TextView statText4;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final TextView statText10;

  @NonNull
  public final TextView statText9;

  @NonNull
  public final TextView statText18;

  @NonNull
  public final LinearLayout layoutNetWorkAuto;

  @NonNull
  public final TextView switchLabel;

  @NonNull
  public final Switch switchToggle;

  @NonNull
  public final View switchDivider;

  @NonNull
  public final LinearLayout layoutBottomView;

  @NonNull
  public final HomeChatSearchBarBinding searchBarBinding;

  @NonNull
  public final RecyclerView attachRecyclerView;

  @NonNull
  public final View lineView;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final LinearLayout inputRow;

  @NonNull
  public final AppCompatEditText editHomeContent;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final ImageView imageMainPhoto;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView imageMainSpeech;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView imageMainAddAttach;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout rlSend;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout footerLayoutOne;

  @NonNull
  public final TextView statText6;

  @NonNull
  public final TextView statText5;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final TextView statText1;

  @NonNull
  public final TextView statText2;

  @NonNull
  public final TextView statText3;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView statText16;

  @NonNull
  public final TextView statText17;

  @NonNull
  public final TextView statText12;

  @NonNull
  public final TextView labelF;

  @NonNull
  public final LinearLayout actionLayoutOne;

  @NonNull
  public final TextView labelD;

  @NonNull
  public final TextView labelE;

  @NonNull
  public final LinearLayout rowLayoutTwo;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final VoiceWaveView voiceWaveView;

  @NonNull
  public final TextView labelB;

  @NonNull
  public final View waveDivider;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final View viewTab;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout borderLayout;

  @NonNull
  public final RoundedTextView pillOne;

  @NonNull
  public final RoundedTextView pillTwo;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final ImageView shuffleIcon;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final ImageView prevIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final CustomLoadingView loadingView;

  private FragmentHomeChatBinding(@NonNull FrameLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull LinearLayout volumeLayout, @NonNull ImageView closeIcon, @NonNull ImageView statusIcon, @NonNull TextView statusText, @NonNull LinearLayout historyLayout, @NonNull TextView tvTitleHint, @NonNull ImageView ivTitleHint, @NonNull TextView subtitleText, @NonNull LinearLayout dividerThree, @NonNull HomeChatTopBarBinding topBarBinding, @NonNull FrameLayout containerLayout, @NonNull RecyclerView mainChatRecyclerView, @NonNull RecyclerView listView, @NonNull LinearLayout actionLayoutTwo, @NonNull LinearLayout viewInit, @NonNull TextView statText14, @NonNull TextView statText15, @NonNull TextView labelA, @NonNull LinearLayout actionLayoutThree, @NonNull LinearLayout viewLogin, @NonNull TextView statText7, @NonNull TextView statText8, @NonNull RoundedTextView loginButton, @NonNull LinearLayout actionLayoutFour, @NonNull LinearLayout viewNoNetwork, @NonNull TextView labelC, @NonNull RelativeLayout bottomPosition, @NonNull RelativeLayout relativeLayout, @NonNull View listDivider, @NonNull RecyclerView questionRecyclerView, @NonNull RecyclerView secondListView, @NonNull RecyclerView recommendQuestionRecyclerView, @NonNull RecyclerView thirdListView, @NonNull PanelBinding panelBinding, @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutBtn, @NonNull LinearLayout controlsLayout, @NonNull LinearLayout leftCard, @NonNull ImageView repeatIcon, @NonNull TextView statText13, @NonNull LinearLayout rightCard, @NonNull ImageView coverIcon, @NonNull TextView statText4, @NonNull ImageView ivExpand, @NonNull TextView statText10, @NonNull TextView statText9, @NonNull TextView statText18, @NonNull LinearLayout layoutNetWorkAuto, @NonNull TextView switchLabel, @NonNull Switch switchToggle, @NonNull View switchDivider, @NonNull LinearLayout layoutBottomView, @NonNull HomeChatSearchBarBinding searchBarBinding, @NonNull RecyclerView attachRecyclerView, @NonNull View lineView, @NonNull View dividerFour, @NonNull LinearLayout inputRow, @NonNull AppCompatEditText editHomeContent, @NonNull AppCompatEditText searchInput, @NonNull ImageView imageMainPhoto, @NonNull ImageView menuIcon, @NonNull ImageView imageMainSpeech, @NonNull ImageView moreIcon, @NonNull ImageView imageMainAddAttach, @NonNull ImageView backIcon, @NonNull RelativeLayout rlSend, @NonNull RelativeLayout overlayLayout, @NonNull ImageView shareIcon, @NonNull LinearLayout viewBottom, @NonNull LinearLayout footerLayoutOne, @NonNull TextView statText6, @NonNull TextView statText5, @NonNull ImageView addIcon, @NonNull LinearLayout cardLayout, @NonNull TextView statText1, @NonNull TextView statText2, @NonNull TextView statText3, @NonNull LinearLayout progressLayout, @NonNull TextView statText16, @NonNull TextView statText17, @NonNull TextView statText12, @NonNull TextView labelF, @NonNull LinearLayout actionLayoutOne, @NonNull TextView labelD, @NonNull TextView labelE, @NonNull LinearLayout rowLayoutTwo, @NonNull ImageView badgeIcon, @NonNull VoiceWaveView voiceWaveView, @NonNull TextView labelB, @NonNull View waveDivider, @NonNull ImageView micIcon, @NonNull View viewTab, @NonNull LinearLayout panelLayout, @NonNull LinearLayout bottomLayout, @NonNull LinearLayout borderLayout, @NonNull RoundedTextView pillOne, @NonNull RoundedTextView pillTwo, @NonNull ImageView removeIcon, @NonNull ImageView shuffleIcon, @NonNull ImageView nextIcon, @NonNull ImageView prevIcon, @NonNull ImageView playIcon, @NonNull CustomLoadingView loadingView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.volumeLayout = volumeLayout;
    this.closeIcon = closeIcon;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.historyLayout = historyLayout;
    this.tvTitleHint = tvTitleHint;
    this.ivTitleHint = ivTitleHint;
    this.subtitleText = subtitleText;
    this.dividerThree = dividerThree;
    this.topBarBinding = topBarBinding;
    this.containerLayout = containerLayout;
    this.mainChatRecyclerView = mainChatRecyclerView;
    this.listView = listView;
    this.actionLayoutTwo = actionLayoutTwo;
    this.viewInit = viewInit;
    this.statText14 = statText14;
    this.statText15 = statText15;
    this.labelA = labelA;
    this.actionLayoutThree = actionLayoutThree;
    this.viewLogin = viewLogin;
    this.statText7 = statText7;
    this.statText8 = statText8;
    this.loginButton = loginButton;
    this.actionLayoutFour = actionLayoutFour;
    this.viewNoNetwork = viewNoNetwork;
    this.labelC = labelC;
    this.bottomPosition = bottomPosition;
    this.relativeLayout = relativeLayout;
    this.listDivider = listDivider;
    this.questionRecyclerView = questionRecyclerView;
    this.secondListView = secondListView;
    this.recommendQuestionRecyclerView = recommendQuestionRecyclerView;
    this.thirdListView = thirdListView;
    this.panelBinding = panelBinding;
    this.layoutBottom = layoutBottom;
    this.layoutBtn = layoutBtn;
    this.controlsLayout = controlsLayout;
    this.leftCard = leftCard;
    this.repeatIcon = repeatIcon;
    this.statText13 = statText13;
    this.rightCard = rightCard;
    this.coverIcon = coverIcon;
    this.statText4 = statText4;
    this.ivExpand = ivExpand;
    this.statText10 = statText10;
    this.statText9 = statText9;
    this.statText18 = statText18;
    this.layoutNetWorkAuto = layoutNetWorkAuto;
    this.switchLabel = switchLabel;
    this.switchToggle = switchToggle;
    this.switchDivider = switchDivider;
    this.layoutBottomView = layoutBottomView;
    this.searchBarBinding = searchBarBinding;
    this.attachRecyclerView = attachRecyclerView;
    this.lineView = lineView;
    this.dividerFour = dividerFour;
    this.inputRow = inputRow;
    this.editHomeContent = editHomeContent;
    this.searchInput = searchInput;
    this.imageMainPhoto = imageMainPhoto;
    this.menuIcon = menuIcon;
    this.imageMainSpeech = imageMainSpeech;
    this.moreIcon = moreIcon;
    this.imageMainAddAttach = imageMainAddAttach;
    this.backIcon = backIcon;
    this.rlSend = rlSend;
    this.overlayLayout = overlayLayout;
    this.shareIcon = shareIcon;
    this.viewBottom = viewBottom;
    this.footerLayoutOne = footerLayoutOne;
    this.statText6 = statText6;
    this.statText5 = statText5;
    this.addIcon = addIcon;
    this.cardLayout = cardLayout;
    this.statText1 = statText1;
    this.statText2 = statText2;
    this.statText3 = statText3;
    this.progressLayout = progressLayout;
    this.statText16 = statText16;
    this.statText17 = statText17;
    this.statText12 = statText12;
    this.labelF = labelF;
    this.actionLayoutOne = actionLayoutOne;
    this.labelD = labelD;
    this.labelE = labelE;
    this.rowLayoutTwo = rowLayoutTwo;
    this.badgeIcon = badgeIcon;
    this.voiceWaveView = voiceWaveView;
    this.labelB = labelB;
    this.waveDivider = waveDivider;
    this.micIcon = micIcon;
    this.viewTab = viewTab;
    this.panelLayout = panelLayout;
    this.bottomLayout = bottomLayout;
    this.borderLayout = borderLayout;
    this.pillOne = pillOne;
    this.pillTwo = pillTwo;
    this.removeIcon = removeIcon;
    this.shuffleIcon = shuffleIcon;
    this.nextIcon = nextIcon;
    this.prevIcon = prevIcon;
    this.playIcon = playIcon;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentHomeChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.volumeLayout;
      LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.historyLayout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.tvTitleHint;
      TextView tvTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHint == null) {
        break missingId;
      }

      id = R.id.ivTitleHint;
      ImageView ivTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleHint == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.dividerThree;
      LinearLayout dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBarBindingView = ViewBindings.findChildViewById(rootView, id);
      if (topBarBindingView == null) {
        break missingId;
      }
      HomeChatTopBarBinding topBarBinding = HomeChatTopBarBinding.bind(topBarBindingView);

      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.mainChatRecyclerView;
      RecyclerView mainChatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainChatRecyclerView == null) {
        break missingId;
      }

      id = R.id.mainChatRecyclerView;
      RecyclerView listView = mainChatRecyclerView;

      id = R.id.actionLayoutTwo;
      LinearLayout actionLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (actionLayoutTwo == null) {
        break missingId;
      }

      id = R.id.actionLayoutTwo;
      LinearLayout viewInit = actionLayoutTwo;

      id = R.id.statText14;
      TextView statText14 = ViewBindings.findChildViewById(rootView, id);
      if (statText14 == null) {
        break missingId;
      }

      id = R.id.statText15;
      TextView statText15 = ViewBindings.findChildViewById(rootView, id);
      if (statText15 == null) {
        break missingId;
      }

      id = R.id.labelA;
      TextView labelA = ViewBindings.findChildViewById(rootView, id);
      if (labelA == null) {
        break missingId;
      }

      id = R.id.actionLayoutThree;
      LinearLayout actionLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (actionLayoutThree == null) {
        break missingId;
      }

      id = R.id.actionLayoutThree;
      LinearLayout viewLogin = actionLayoutThree;

      id = R.id.statText7;
      TextView statText7 = ViewBindings.findChildViewById(rootView, id);
      if (statText7 == null) {
        break missingId;
      }

      id = R.id.statText8;
      TextView statText8 = ViewBindings.findChildViewById(rootView, id);
      if (statText8 == null) {
        break missingId;
      }

      id = R.id.loginButton;
      RoundedTextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.actionLayoutFour;
      LinearLayout actionLayoutFour = ViewBindings.findChildViewById(rootView, id);
      if (actionLayoutFour == null) {
        break missingId;
      }

      id = R.id.actionLayoutFour;
      LinearLayout viewNoNetwork = actionLayoutFour;

      id = R.id.labelC;
      TextView labelC = ViewBindings.findChildViewById(rootView, id);
      if (labelC == null) {
        break missingId;
      }

      id = R.id.bottomPosition;
      RelativeLayout bottomPosition = ViewBindings.findChildViewById(rootView, id);
      if (bottomPosition == null) {
        break missingId;
      }

      id = R.id.bottomPosition;
      RelativeLayout relativeLayout = bottomPosition;

      id = R.id.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.questionRecyclerView;
      RecyclerView questionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (questionRecyclerView == null) {
        break missingId;
      }

      id = R.id.questionRecyclerView;
      RecyclerView secondListView = questionRecyclerView;

      id = R.id.recommendQuestionRecyclerView;
      RecyclerView recommendQuestionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendQuestionRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommendQuestionRecyclerView;
      RecyclerView thirdListView = recommendQuestionRecyclerView;

      id = R.id.panel;
      View panelBindingView = ViewBindings.findChildViewById(rootView, id);
      if (panelBindingView == null) {
        break missingId;
      }
      PanelBinding panelBinding = PanelBinding.bind(panelBindingView);

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutBtn;
      LinearLayout layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.layoutBtn;
      LinearLayout controlsLayout = layoutBtn;

      id = R.id.leftCard;
      LinearLayout leftCard = ViewBindings.findChildViewById(rootView, id);
      if (leftCard == null) {
        break missingId;
      }

      id = R.id.repeatIcon;
      ImageView repeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatIcon == null) {
        break missingId;
      }

      id = R.id.statText13;
      TextView statText13 = ViewBindings.findChildViewById(rootView, id);
      if (statText13 == null) {
        break missingId;
      }

      id = R.id.rightCard;
      LinearLayout rightCard = ViewBindings.findChildViewById(rootView, id);
      if (rightCard == null) {
        break missingId;
      }

      id = R.id.coverIcon;
      ImageView coverIcon = ViewBindings.findChildViewById(rootView, id);
      if (coverIcon == null) {
        break missingId;
      }

      id = R.id.statText4;
      TextView statText4 = ViewBindings.findChildViewById(rootView, id);
      if (statText4 == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.statText10;
      TextView statText10 = ViewBindings.findChildViewById(rootView, id);
      if (statText10 == null) {
        break missingId;
      }

      id = R.id.statText9;
      TextView statText9 = ViewBindings.findChildViewById(rootView, id);
      if (statText9 == null) {
        break missingId;
      }

      id = R.id.statText18;
      TextView statText18 = ViewBindings.findChildViewById(rootView, id);
      if (statText18 == null) {
        break missingId;
      }

      id = R.id.layoutNetWorkAuto;
      LinearLayout layoutNetWorkAuto = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetWorkAuto == null) {
        break missingId;
      }

      id = R.id.switchLabel;
      TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchLabel == null) {
        break missingId;
      }

      id = R.id.switchToggle;
      Switch switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      id = R.id.switchDivider;
      View switchDivider = ViewBindings.findChildViewById(rootView, id);
      if (switchDivider == null) {
        break missingId;
      }

      id = R.id.layoutBottomView;
      LinearLayout layoutBottomView = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      View searchBarBindingView = ViewBindings.findChildViewById(rootView, id);
      if (searchBarBindingView == null) {
        break missingId;
      }
      HomeChatSearchBarBinding searchBarBinding = HomeChatSearchBarBinding.bind(searchBarBindingView);

      id = R.id.attachRecyclerView;
      RecyclerView attachRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachRecyclerView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View dividerFour = lineView;

      id = R.id.inputRow;
      LinearLayout inputRow = ViewBindings.findChildViewById(rootView, id);
      if (inputRow == null) {
        break missingId;
      }

      id = R.id.editHomeContent;
      AppCompatEditText editHomeContent = ViewBindings.findChildViewById(rootView, id);
      if (editHomeContent == null) {
        break missingId;
      }

      id = R.id.editHomeContent;
      AppCompatEditText searchInput = editHomeContent;

      id = R.id.imageMainPhoto;
      ImageView imageMainPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageMainPhoto == null) {
        break missingId;
      }

      id = R.id.imageMainPhoto;
      ImageView menuIcon = imageMainPhoto;

      id = R.id.imageMainSpeech;
      ImageView imageMainSpeech = ViewBindings.findChildViewById(rootView, id);
      if (imageMainSpeech == null) {
        break missingId;
      }

      id = R.id.imageMainSpeech;
      ImageView moreIcon = imageMainSpeech;

      id = R.id.imageMainAddAttach;
      ImageView imageMainAddAttach = ViewBindings.findChildViewById(rootView, id);
      if (imageMainAddAttach == null) {
        break missingId;
      }

      id = R.id.imageMainAddAttach;
      ImageView backIcon = imageMainAddAttach;

      id = R.id.rlSend;
      RelativeLayout rlSend = ViewBindings.findChildViewById(rootView, id);
      if (rlSend == null) {
        break missingId;
      }

      id = R.id.rlSend;
      RelativeLayout overlayLayout = rlSend;

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout footerLayoutOne = viewBottom;

      id = R.id.statText6;
      TextView statText6 = ViewBindings.findChildViewById(rootView, id);
      if (statText6 == null) {
        break missingId;
      }

      id = R.id.statText5;
      TextView statText5 = ViewBindings.findChildViewById(rootView, id);
      if (statText5 == null) {
        break missingId;
      }

      id = R.id.addIcon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.statText1;
      TextView statText1 = ViewBindings.findChildViewById(rootView, id);
      if (statText1 == null) {
        break missingId;
      }

      id = R.id.statText2;
      TextView statText2 = ViewBindings.findChildViewById(rootView, id);
      if (statText2 == null) {
        break missingId;
      }

      id = R.id.statText3;
      TextView statText3 = ViewBindings.findChildViewById(rootView, id);
      if (statText3 == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.statText16;
      TextView statText16 = ViewBindings.findChildViewById(rootView, id);
      if (statText16 == null) {
        break missingId;
      }

      id = R.id.statText17;
      TextView statText17 = ViewBindings.findChildViewById(rootView, id);
      if (statText17 == null) {
        break missingId;
      }

      id = R.id.statText12;
      TextView statText12 = ViewBindings.findChildViewById(rootView, id);
      if (statText12 == null) {
        break missingId;
      }

      id = R.id.labelF;
      TextView labelF = ViewBindings.findChildViewById(rootView, id);
      if (labelF == null) {
        break missingId;
      }

      id = R.id.actionLayoutOne;
      LinearLayout actionLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (actionLayoutOne == null) {
        break missingId;
      }

      id = R.id.labelD;
      TextView labelD = ViewBindings.findChildViewById(rootView, id);
      if (labelD == null) {
        break missingId;
      }

      id = R.id.labelE;
      TextView labelE = ViewBindings.findChildViewById(rootView, id);
      if (labelE == null) {
        break missingId;
      }

      id = R.id.rowLayoutTwo;
      LinearLayout rowLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutTwo == null) {
        break missingId;
      }

      id = R.id.badgeIcon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.voiceWaveView;
      VoiceWaveView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      id = R.id.labelB;
      TextView labelB = ViewBindings.findChildViewById(rootView, id);
      if (labelB == null) {
        break missingId;
      }

      id = R.id.waveDivider;
      View waveDivider = ViewBindings.findChildViewById(rootView, id);
      if (waveDivider == null) {
        break missingId;
      }

      id = R.id.micIcon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.viewTab;
      View viewTab = ViewBindings.findChildViewById(rootView, id);
      if (viewTab == null) {
        break missingId;
      }

      id = R.id.panelLayout;
      LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.borderLayout;
      LinearLayout borderLayout = ViewBindings.findChildViewById(rootView, id);
      if (borderLayout == null) {
        break missingId;
      }

      id = R.id.pillOne;
      RoundedTextView pillOne = ViewBindings.findChildViewById(rootView, id);
      if (pillOne == null) {
        break missingId;
      }

      id = R.id.pillTwo;
      RoundedTextView pillTwo = ViewBindings.findChildViewById(rootView, id);
      if (pillTwo == null) {
        break missingId;
      }

      id = R.id.removeIcon;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      id = R.id.shuffleIcon;
      ImageView shuffleIcon = ViewBindings.findChildViewById(rootView, id);
      if (shuffleIcon == null) {
        break missingId;
      }

      id = R.id.nextIcon;
      ImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.prevIcon;
      ImageView prevIcon = ViewBindings.findChildViewById(rootView, id);
      if (prevIcon == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.loadingView;
      CustomLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new FragmentHomeChatBinding((FrameLayout) rootView, toolbar, volumeLayout, closeIcon, statusIcon, statusText, historyLayout, tvTitleHint, ivTitleHint, subtitleText, dividerThree, topBarBinding, containerLayout, mainChatRecyclerView, listView, actionLayoutTwo, viewInit, statText14, statText15, labelA, actionLayoutThree, viewLogin, statText7, statText8, loginButton, actionLayoutFour, viewNoNetwork, labelC, bottomPosition, relativeLayout, listDivider, questionRecyclerView, secondListView, recommendQuestionRecyclerView, thirdListView, panelBinding, layoutBottom, layoutBtn, controlsLayout, leftCard, repeatIcon, statText13, rightCard, coverIcon, statText4, ivExpand, statText10, statText9, statText18, layoutNetWorkAuto, switchLabel, switchToggle, switchDivider, layoutBottomView, searchBarBinding, attachRecyclerView, lineView, dividerFour, inputRow, editHomeContent, searchInput, imageMainPhoto, menuIcon, imageMainSpeech, moreIcon, imageMainAddAttach, backIcon, rlSend, overlayLayout, shareIcon, viewBottom, footerLayoutOne, statText6, statText5, addIcon, cardLayout, statText1, statText2, statText3, progressLayout, statText16, statText17, statText12, labelF, actionLayoutOne, labelD, labelE, rowLayoutTwo, badgeIcon, voiceWaveView, labelB, waveDivider, micIcon, viewTab, panelLayout, bottomLayout, borderLayout, pillOne, pillTwo, removeIcon, shuffleIcon, nextIcon, prevIcon, playIcon, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
