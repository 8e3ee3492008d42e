/*
 * Gives typed access to the rounded card layout, whose RelativeLayout root holds a rounded image,
 * an image view, two RoundedLinearLayouts and a plain view. inflate inflates the layout and hands
 * the root to bind. bind finds the five children, takes the root itself as rootLayout and
 * constructs the binding. The constructor also sets four alias fields to the same objects, so
 * root, rootLayout and itemView all refer to one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dormedex.app.utils.RoundedImageView;
import com.dormedex.app.view.RoundedLinearLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RoundedCardBinding2 implements ViewBinding {
  public final RelativeLayout root;

  public final RoundedImageView roundedImage;

  public final ImageView image;

  public final RelativeLayout rootLayout;

  public final RoundedLinearLayout firstRoundedLinearLayout;

  public final RoundedLinearLayout secondRoundedLinearLayout;

  /**
   * Kept as a plain View, so bind accepts any view type under this id without a cast.
   */
  public final View cardView;

  /**
   * The names MarkdownChatAdapter reads for views above: avatar is roundedImage, itemView the
   * root, loading the image shown while an answer streams and layoutAnswer the answer column.
   */
  public final RoundedImageView avatar;

  public final RelativeLayout itemView;

  public final ImageView loading;

  public final RoundedLinearLayout layoutAnswer;

  /**
   * bind passes the same root view both as root and as rootLayout.
   */
  public RoundedCardBinding2(RelativeLayout root, RoundedImageView roundedImage, ImageView image,
      RelativeLayout rootLayout, RoundedLinearLayout firstRoundedLinearLayout,
      RoundedLinearLayout secondRoundedLinearLayout, View cardView)
  {
    this.root = root;
    this.roundedImage = roundedImage;
    this.image = image;
    this.rootLayout = rootLayout;
    this.firstRoundedLinearLayout = firstRoundedLinearLayout;
    this.secondRoundedLinearLayout = secondRoundedLinearLayout;
    this.cardView = cardView;
    // Aliases copy references, so each always equals its source field; itemView follows
    // rootLayout, which bind sets to the root.
    this.avatar = roundedImage;
    this.itemView = rootLayout;
    this.loading = image;
    this.layoutAnswer = firstRoundedLinearLayout;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  // The root view is also exposed as rootLayout.
  public static RoundedCardBinding2 bind(View rootView) {
    int id = ViewIds.roundedImage;
    RoundedImageView roundedImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
    if (roundedImage != null) {
      id = ViewIds.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image != null) {
        // The root cast runs midway, after roundedImage and image are found, so a root that is not
        // a RelativeLayout throws ClassCastException before the later children are checked.
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        // id is not changed for the root cast, so a later failure still reports the child lookup
        // that returned null.
        id = ViewIds.firstRoundedLinearLayout;
        RoundedLinearLayout firstRoundedLinearLayout = (RoundedLinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (firstRoundedLinearLayout != null) {
          id = ViewIds.secondRoundedLinearLayout;
          RoundedLinearLayout secondRoundedLinearLayout = (RoundedLinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (secondRoundedLinearLayout != null) {
            id = ViewIds.cardView;
            View cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView != null) {
              return new RoundedCardBinding2(rootLayout, roundedImage, image, rootLayout, firstRoundedLinearLayout
  , secondRoundedLinearLayout, cardView);
            }
          }
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static RoundedCardBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(LayoutIds.roundedCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RoundedCardBinding2.bind(root);
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
