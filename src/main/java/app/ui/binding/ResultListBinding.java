/*
 * Holds typed references to the views of a menu-style layout under a LinearLayout root: three
 * rows, five dividers, six images and six labels. There is no inflate method, so the caller
 * inflates the layout and passes its root to bind. bind first casts the root to serve as
 * containerLayout. It then resolves twenty children by id in a fixed order and throws on the first
 * one missing, naming it by resource. As a result, rootView and containerLayout end up as the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormedex.app.R;

/**
 * Binding of result_list (OptionPopup's message menu); bound on the inflated root, so no inflate.
 */
public final class ResultListBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * bind sets this to the root view itself, not to a child, so it and rootView refer to one
   * LinearLayout.
   */
  public final LinearLayout containerLayout;
  public final LinearLayout rowOne;
  public final LinearLayout rowFour;
  public final LinearLayout rowSeven;
  public final View dividerTop;
  public final View dividerLeft;
  public final View dividerCenter;
  public final View dividerRight;
  public final View dividerBottom;
  public final ImageView imageTop;
  public final ImageView imageLeft;
  public final ImageView imageRight;
  public final ImageView imageBottom;
  public final ImageView imageCenter;
  public final ImageView imageBadge;
  public final TextView labelOne;
  public final TextView labelTwo;
  public final TextView labelThree;
  public final TextView labelFour;
  public final TextView labelFive;
  public final TextView labelSix;

  /**
   * The constructor is public and does no checks. Only bind ties containerLayout to rootView; a
   * direct caller may pass two different layouts.
   */
  public ResultListBinding(LinearLayout rootView, LinearLayout containerLayout, LinearLayout rowOne, LinearLayout rowFour, LinearLayout rowSeven, View dividerTop, View dividerLeft, View dividerCenter, View dividerRight, View dividerBottom, ImageView imageTop, ImageView imageLeft, ImageView imageRight, ImageView imageBottom, ImageView imageCenter, ImageView imageBadge, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.rowOne = rowOne;
    this.rowFour = rowFour;
    this.rowSeven = rowSeven;
    this.dividerTop = dividerTop;
    this.dividerLeft = dividerLeft;
    this.dividerCenter = dividerCenter;
    this.dividerRight = dividerRight;
    this.dividerBottom = dividerBottom;
    this.imageTop = imageTop;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.imageBottom = imageBottom;
    this.imageCenter = imageCenter;
    this.imageBadge = imageBadge;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static ResultListBinding bind(View rootView) {
    // The 0 is never read: the cast below cannot break out of the block, and every break follows
    // an assignment of the id being searched.
    int id = 0;
    missing: {
      // containerLayout is the root itself.
      LinearLayout containerLayout = (LinearLayout) rootView;
      // The cast above runs first, so a root that is not a LinearLayout throws ClassCastException
      // before any child is searched, and no missing-view message is produced.
      id = R.id.rowOne;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missing;
      }
      id = R.id.rowFour;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missing;
      }
      id = R.id.rowSeven;
      LinearLayout rowSeven = ViewBindings.findChildViewById(rootView, id);
      if (rowSeven == null) {
        break missing;
      }
      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missing;
      }
      id = R.id.dividerLeft;
      View dividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (dividerLeft == null) {
        break missing;
      }
      id = R.id.dividerCenter;
      View dividerCenter = ViewBindings.findChildViewById(rootView, id);
      if (dividerCenter == null) {
        break missing;
      }
      id = R.id.dividerRight;
      View dividerRight = ViewBindings.findChildViewById(rootView, id);
      if (dividerRight == null) {
        break missing;
      }
      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missing;
      }
      // Lookups run in declaration order. With all dividers present but imageTop absent, id holds
      // R.id.imageTop and the message ends in id/imageTop.
      id = R.id.imageTop;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missing;
      }
      id = R.id.imageLeft;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missing;
      }
      id = R.id.imageRight;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missing;
      }
      id = R.id.imageBottom;
      ImageView imageBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageBottom == null) {
        break missing;
      }
      id = R.id.imageCenter;
      ImageView imageCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageCenter == null) {
        break missing;
      }
      id = R.id.imageBadge;
      ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missing;
      }
      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missing;
      }
      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missing;
      }
      id = R.id.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missing;
      }
      id = R.id.labelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missing;
      }
      id = R.id.labelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missing;
      }
      id = R.id.labelSix;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missing;
      }
      // rootView is cast again here, giving the same object already held in containerLayout.
      return new ResultListBinding((LinearLayout) rootView, containerLayout, rowOne, rowFour, rowSeven, dividerTop, dividerLeft, dividerCenter, dividerRight, dividerBottom, imageTop, imageLeft, imageRight, imageBottom, imageCenter, imageBadge, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix);
    }
    // Only the first missing view is reported; views after it stay unchecked until it is added to
    // the layout.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
