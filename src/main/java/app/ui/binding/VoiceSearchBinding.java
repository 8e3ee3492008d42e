/*
 * Gives the restyle screen typed access to the root of ptu_voice_search and 27 child views, from
 * the title bar down to the voice panel. inflate creates the layout without attaching it,
 * optionally adds it to a parent, and passes the root to bind. bind looks each child up by id in a
 * fixed order and calls the constructor only once all were found. A binding built this way never
 * holds a null view, and a layout edit that drops or renames any of these ids fails at bind with
 * that id's resource name rather than later at first use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.R;
import com.dormedex.app.view.RoundedConstraintLayout;
import com.dormedex.app.view.VoiceWaveView;

/**
 * Views of the image restyle screen (PtuActivity): title bar with the model picker, the image
 * preview, style and ratio lists, the input bar and the hold-to-talk voice panel. constraint is
 * the root itself.
 */
public final class VoiceSearchBinding implements ViewBinding {
  /**
   * The inflated layout's root; it must be a ConstraintLayout, because bind casts to it.
   */
  public final ConstraintLayout rootView;

  public final ConstraintLayout constraint;
  public final LinearLayout layoutContent;
  public final LinearLayout layoutTitle;
  public final ImageView ivClose;
  public final LinearLayout layoutTitle2;
  public final TextView tvModelName;
  public final ImageView ivModelArrow;
  public final TextView tvAiTip;
  /**
   * Typed as RoundedConstraintLayout, so the layout must use that class or a subclass for this id,
   * or bind throws ClassCastException.
   */
  public final RoundedConstraintLayout layoutImagePreview;
  public final LinearLayout layoutAddImage;
  public final ImageView ivPreview;
  public final ProgressBar progressBar;
  public final LinearLayout layoutStyleSection;
  public final TextView tvStyleTitle;
  public final RecyclerView recyclerViewStyles;
  public final RecyclerView recyclerViewRatios;
  public final LinearLayout layoutBottomSection;
  public final LinearLayout layoutBottomInput;
  public final ImageView imageMainSpeech;
  public final EditText editHomeContent;
  /**
   * A TextView despite its layout-style name; bind casts to TextView, so the layout element at
   * this id must be one.
   */
  public final TextView layoutPressSpeak;
  public final ImageView ivEditExpand;
  public final ImageView imageMainSend;
  /**
   * Kept as a plain View, so any view type works for this id; bind does no cast for it.
   */
  public final View viewVoiceMask;
  public final LinearLayout layoutVoicePanel;
  public final LinearLayout layoutVoiceBubble;
  /**
   * Typed as VoiceWaveView, so callers get its own methods without casting.
   */
  public final VoiceWaveView waveLineView;
  public final TextView tvVoiceTip;

  /**
   * Takes no constraint argument because the root is stored in both fields, so they cannot drift
   * apart. Callers other than bind must pass non-null views themselves, since nothing here checks
   * them.
   */
  public VoiceSearchBinding(ConstraintLayout rootView, LinearLayout layoutContent,
      LinearLayout layoutTitle, ImageView ivClose, LinearLayout layoutTitle2, TextView tvModelName,
      ImageView ivModelArrow, TextView tvAiTip, RoundedConstraintLayout layoutImagePreview,
      LinearLayout layoutAddImage, ImageView ivPreview, ProgressBar progressBar,
      LinearLayout layoutStyleSection, TextView tvStyleTitle, RecyclerView recyclerViewStyles,
      RecyclerView recyclerViewRatios, LinearLayout layoutBottomSection,
      LinearLayout layoutBottomInput, ImageView imageMainSpeech, EditText editHomeContent,
      TextView layoutPressSpeak, ImageView ivEditExpand, ImageView imageMainSend,
      View viewVoiceMask, LinearLayout layoutVoicePanel, LinearLayout layoutVoiceBubble,
      VoiceWaveView waveLineView, TextView tvVoiceTip) {
    this.rootView = rootView;
    this.constraint = rootView;
    this.layoutContent = layoutContent;
    this.layoutTitle = layoutTitle;
    this.ivClose = ivClose;
    this.layoutTitle2 = layoutTitle2;
    this.tvModelName = tvModelName;
    this.ivModelArrow = ivModelArrow;
    this.tvAiTip = tvAiTip;
    this.layoutImagePreview = layoutImagePreview;
    this.layoutAddImage = layoutAddImage;
    this.ivPreview = ivPreview;
    this.progressBar = progressBar;
    this.layoutStyleSection = layoutStyleSection;
    this.tvStyleTitle = tvStyleTitle;
    this.recyclerViewStyles = recyclerViewStyles;
    this.recyclerViewRatios = recyclerViewRatios;
    this.layoutBottomSection = layoutBottomSection;
    this.layoutBottomInput = layoutBottomInput;
    this.imageMainSpeech = imageMainSpeech;
    this.editHomeContent = editHomeContent;
    this.layoutPressSpeak = layoutPressSpeak;
    this.ivEditExpand = ivEditExpand;
    this.imageMainSend = imageMainSend;
    this.viewVoiceMask = viewVoiceMask;
    this.layoutVoicePanel = layoutVoicePanel;
    this.layoutVoiceBubble = layoutVoiceBubble;
    this.waveLineView = waveLineView;
    this.tvVoiceTip = tvVoiceTip;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the root then gets no layout params
   * from a parent.
   */
  public static VoiceSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VoiceSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, which bind and
    // getRoot need; parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.ptu_voice_search, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is not found.
   */
  public static VoiceSearchBinding bind(View rootView) {
    // Left unassigned: every path to the break sets it first, so the compiler accepts its use
    // after the block.
    int id;
    // Each step stores the id before its lookup, so a break leaves the block with id naming the
    // first missing child, and the views found so far are dropped. Example: if tvAiTip is absent,
    // the six earlier lookups succeed, id is R.id.tvAiTip, and the twenty after it are never
    // tried.
    missingId: {
      id = R.id.layoutContent;
      // findChildViewById searches the root's descendants, not the root itself, so an id placed on
      // the root would count as missing.
      LinearLayout layoutContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      LinearLayout layoutTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layoutTitle2;
      LinearLayout layoutTitle2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle2 == null) {
        break missingId;
      }

      id = R.id.tvModelName;
      TextView tvModelName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.ivModelArrow;
      ImageView ivModelArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivModelArrow == null) {
        break missingId;
      }

      id = R.id.tvAiTip;
      TextView tvAiTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAiTip == null) {
        break missingId;
      }

      id = R.id.layoutImagePreview;
      RoundedConstraintLayout layoutImagePreview = (RoundedConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutImagePreview == null) {
        break missingId;
      }

      id = R.id.layoutAddImage;
      LinearLayout layoutAddImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAddImage == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.layoutStyleSection;
      LinearLayout layoutStyleSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutStyleSection == null) {
        break missingId;
      }

      id = R.id.tvStyleTitle;
      TextView tvStyleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStyleTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewStyles;
      RecyclerView recyclerViewStyles = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStyles == null) {
        break missingId;
      }

      id = R.id.recyclerViewRatios;
      RecyclerView recyclerViewRatios = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRatios == null) {
        break missingId;
      }

      id = R.id.layoutBottomSection;
      LinearLayout layoutBottomSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSection == null) {
        break missingId;
      }

      id = R.id.layoutBottomInput;
      LinearLayout layoutBottomInput = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomInput == null) {
        break missingId;
      }

      id = R.id.imageMainSpeech;
      ImageView imageMainSpeech = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageMainSpeech == null) {
        break missingId;
      }

      id = R.id.editHomeContent;
      EditText editHomeContent = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editHomeContent == null) {
        break missingId;
      }

      id = R.id.layoutPressSpeak;
      TextView layoutPressSpeak = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (layoutPressSpeak == null) {
        break missingId;
      }

      id = R.id.ivEditExpand;
      ImageView ivEditExpand = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEditExpand == null) {
        break missingId;
      }

      id = R.id.imageMainSend;
      ImageView imageMainSend = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageMainSend == null) {
        break missingId;
      }

      id = R.id.viewVoiceMask;
      // No cast here: the result is used only as a View.
      View viewVoiceMask = ViewBindings.findChildViewById(rootView, id);
      if (viewVoiceMask == null) {
        break missingId;
      }

      id = R.id.layoutVoicePanel;
      LinearLayout layoutVoicePanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutVoicePanel == null) {
        break missingId;
      }

      id = R.id.layoutVoiceBubble;
      LinearLayout layoutVoiceBubble = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceBubble == null) {
        break missingId;
      }

      id = R.id.waveLineView;
      VoiceWaveView waveLineView = (VoiceWaveView) ViewBindings.findChildViewById(rootView, id);
      if (waveLineView == null) {
        break missingId;
      }

      id = R.id.tvVoiceTip;
      TextView tvVoiceTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTip == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check; a wrong root type throws ClassCastException
      // even when all 27 children exist.
      return new VoiceSearchBinding((ConstraintLayout) rootView, layoutContent, layoutTitle,
          ivClose, layoutTitle2, tvModelName, ivModelArrow, tvAiTip, layoutImagePreview,
          layoutAddImage, ivPreview, progressBar, layoutStyleSection, tvStyleTitle,
          recyclerViewStyles, recyclerViewRatios, layoutBottomSection, layoutBottomInput,
          imageMainSpeech, editHomeContent, layoutPressSpeak, ivEditExpand, imageMainSend,
          viewVoiceMask, layoutVoicePanel, layoutVoiceBubble, waveLineView, tvVoiceTip);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message ends in
    // id/tvAiTip rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
