/*
 * Holds typed references to the draw bar's views inside a LinearLayout root. The constructor is
 * private and there is no inflate method, so a binding comes only from bind, applied to a layout
 * its host has already inflated. bind looks up each required child by id in a fixed order, stops
 * at the first one absent and reports its resource name. styleRecyclerView and
 * recyclerViewDrawStyle are filled from a single lookup, so the two fields always hold the same
 * RecyclerView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormedex.app.R;

/**
 * The card included in the player layout (PlayerBinding.cardBinding, read as topBarBinding): the
 * draw-mode bar above the chat input with its style list, ratio tags and close button.
 */
public final class CardBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, while the child fields are public and
   * final.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDraw;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final View tintView;

  @NonNull
  public final ImageView secondaryIconView;

  @NonNull
  public final ImageView ivDrawClose;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final RecyclerView styleRecyclerView;

  /**
   * This field is not looked up on its own: bind gives it the same RecyclerView as
   * styleRecyclerView. An adapter or layout manager set through either field therefore applies to
   * both.
   */
  @NonNull
  public final RecyclerView recyclerViewDrawStyle;

  @NonNull
  public final ImageView accentIcon;

  @NonNull
  public final TextView accentText;

  @NonNull
  public final HorizontalScrollView scrollViewRatio;

  @NonNull
  public final LinearLayout ratioTagContainer;

  /**
   * Every argument is expected to be non-null. bind passes only views it has found, so the
   * constructor does no checks of its own.
   */
  private CardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutDraw, @NonNull LinearLayout background, @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull View tintView, @NonNull ImageView secondaryIconView, @NonNull ImageView ivDrawClose, @NonNull TextView labelView, @NonNull RecyclerView styleRecyclerView, @NonNull RecyclerView recyclerViewDrawStyle, @NonNull ImageView accentIcon, @NonNull TextView accentText, @NonNull HorizontalScrollView scrollViewRatio, @NonNull LinearLayout ratioTagContainer) {
    this.rootView = rootView;
    this.layoutDraw = layoutDraw;
    this.background = background;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.tintView = tintView;
    this.secondaryIconView = secondaryIconView;
    this.ivDrawClose = ivDrawClose;
    this.labelView = labelView;
    this.styleRecyclerView = styleRecyclerView;
    this.recyclerViewDrawStyle = recyclerViewDrawStyle;
    this.accentIcon = accentIcon;
    this.accentText = accentText;
    this.scrollViewRatio = scrollViewRatio;
    this.ratioTagContainer = ratioTagContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // id has no initial value. The compiler accepts the later read because every break out of the
    // block follows an assignment to id, so the value read always names the lookup that failed.
    int id;
    missingId: {
      id = R.id.layoutDraw;
      LinearLayout layoutDraw = ViewBindings.findChildViewById(rootView, id);
      if (layoutDraw == null) {
        break missingId;
      }

      id = R.id.background;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tintView;
      View tintView = ViewBindings.findChildViewById(rootView, id);
      if (tintView == null) {
        break missingId;
      }

      id = R.id.secondaryIconView;
      ImageView secondaryIconView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIconView == null) {
        break missingId;
      }

      id = R.id.ivDrawClose;
      ImageView ivDrawClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawClose == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.styleRecyclerView;
      RecyclerView styleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (styleRecyclerView == null) {
        break missingId;
      }

      // This reassignment keeps id on styleRecyclerView while recyclerViewDrawStyle is taken from
      // it. No break can occur before the next assignment, so this value never reaches the error
      // message.
      id = R.id.styleRecyclerView;
      RecyclerView recyclerViewDrawStyle = styleRecyclerView;

      id = R.id.accentIcon;
      ImageView accentIcon = ViewBindings.findChildViewById(rootView, id);
      if (accentIcon == null) {
        break missingId;
      }

      id = R.id.accentText;
      TextView accentText = ViewBindings.findChildViewById(rootView, id);
      if (accentText == null) {
        break missingId;
      }

      id = R.id.scrollViewRatio;
      HorizontalScrollView scrollViewRatio = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewRatio == null) {
        break missingId;
      }

      id = R.id.ratioTagContainer;
      LinearLayout ratioTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratioTagContainer == null) {
        break missingId;
      }

      // This line is reached only when all fourteen distinct lookups succeeded. The root is cast
      // without a check, so a root of another type throws ClassCastException here rather than the
      // missing-view error.
      return new CardBinding((LinearLayout) rootView, layoutDraw, background, iconView, titleView, subtitleView, tintView, secondaryIconView, ivDrawClose, labelView, styleRecyclerView, recyclerViewDrawStyle, accentIcon, accentText, scrollViewRatio, ratioTagContainer);
    }
    // For example, if every view up to ivDrawClose exists but labelView does not, id holds
    // R.id.labelView and the message ends in id/labelView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
