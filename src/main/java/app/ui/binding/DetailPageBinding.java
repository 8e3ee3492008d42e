/*
 * Holds typed references to the views of the detail page layout so callers reach them without
 * repeated lookups. Creation runs through inflate, which inflates the layout and hands its root to
 * bind. bind finds each of the thirteen child views and calls the constructor only when all of
 * them are present. The constructor also fills three alias fields with the same view objects, and
 * getRoot returns the root ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormedex.app.utils.RoundedImageView;
import com.dormedex.app.view.CustomSelectableTextView;
import com.dormedex.app.view.RoundedConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailPageBinding implements ViewBinding {
  /**
   * bind fills this field by casting the view it was given, not by an id lookup.
   */
  public final ConstraintLayout root;

  public final RoundedImageView roundedImage;

  public final RoundedImageView cardRoundedImage;

  public final ImageView image;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout innerLayout;

  public final RoundedConstraintLayout roundedLayout;

  public final TextView primaryText;

  public final TextView secondaryText;

  public final ImageView cardImage;

  public final ConstraintLayout cardLayout;

  public final LinearLayout cardLinearLayout;

  public final CustomSelectableTextView selectableText;

  public final TextView detailText;

  /**
   * The names MarkdownChatAdapter reads for the user's message row: content is selectableText,
   * avatar roundedImage and footerText the time line detailText.
   */
  public final CustomSelectableTextView content;

  public final RoundedImageView avatar;

  public final TextView footerText;

  /**
   * Stores the views as given, with no null checks; bind only passes non-null views, so a direct
   * call can hold nulls that bind would have rejected.
   */
  public DetailPageBinding(ConstraintLayout root, RoundedImageView roundedImage, RoundedImageView cardRoundedImage,
      ImageView image, ConstraintLayout contentLayout, ConstraintLayout innerLayout, RoundedConstraintLayout roundedLayout,
      TextView primaryText, TextView secondaryText, ImageView cardImage, ConstraintLayout cardLayout,
      LinearLayout cardLinearLayout, CustomSelectableTextView selectableText, TextView detailText)
  {
    this.root = root;
    this.roundedImage = roundedImage;
    this.cardRoundedImage = cardRoundedImage;
    this.image = image;
    this.contentLayout = contentLayout;
    this.innerLayout = innerLayout;
    this.roundedLayout = roundedLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.cardImage = cardImage;
    this.cardLayout = cardLayout;
    this.cardLinearLayout = cardLinearLayout;
    this.selectableText = selectableText;
    this.detailText = detailText;
    // The three aliases are set from the same arguments, so content and selectableText, avatar and
    // roundedImage, and footerText and detailText always hold identical objects; reordering the
    // arguments changes both names at once.
    this.content = selectableText;
    this.avatar = roundedImage;
    this.footerText = detailText;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static DetailPageBinding bind(View rootView) {
    // id is reassigned before each lookup and left unchanged once a lookup returns null, so at the
    // throw below it names exactly the view that failed; for example, if image is missing, id
    // still holds ViewIds.image and the lookups after it never run.
    int id = ViewIds.roundedImage;
    RoundedImageView roundedImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
    if (roundedImage != null) {
      id = ViewIds.cardRoundedImage;
      RoundedImageView cardRoundedImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardRoundedImage != null) {
        id = ViewIds.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
          id = ViewIds.contentLayout;
          ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
          if (contentLayout != null) {
            id = ViewIds.innerLayout;
            ConstraintLayout innerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (innerLayout != null) {
              id = ViewIds.roundedLayout;
              RoundedConstraintLayout roundedLayout = (RoundedConstraintLayout) ViewBindings.findChildViewById(rootView, id);
              if (roundedLayout != null) {
                id = ViewIds.primaryText;
                TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (primaryText != null) {
                  id = ViewIds.secondaryText;
                  TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                  if (secondaryText != null) {
                    id = ViewIds.cardImage;
                    ImageView cardImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (cardImage != null) {
                      id = ViewIds.cardLayout;
                      ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                      if (cardLayout != null) {
                        id = ViewIds.cardLinearLayout;
                        LinearLayout cardLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (cardLinearLayout != null) {
                          id = ViewIds.selectableText;
                          CustomSelectableTextView selectableText = (CustomSelectableTextView) ViewBindings.findChildViewById(rootView, id);
                          if (selectableText != null) {
                            id = ViewIds.detailText;
                            TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (detailText != null) {
                              // The root cast runs only after all thirteen children were found, so
                              // a root that is not a ConstraintLayout fails with
                              // ClassCastException rather than with the missing-view message.
                              return new DetailPageBinding((ConstraintLayout) rootView, roundedImage, cardRoundedImage,
                                image, contentLayout, innerLayout, roundedLayout
                                , primaryText, secondaryText, cardImage, cardLayout, cardLinearLayout, selectableText,
                                detailText
  );
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Converts the numeric id into its resource name in the package:type/entry form that Resources
    // returns, so the error names the view rather than a number.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static DetailPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent still supplies
    // layout params for the root, and the returned view is the layout root itself, which is what
    // bind needs.
    View root = inflater.inflate(LayoutIds.detailPage, parent, false);
    if (attachToParent) {
      // Attaching here instead of through the inflater keeps the return value the layout root;
      // with attachToParent true the parent must not be null.
      parent.addView(root);
    }
    return DetailPageBinding.bind(root);
  }

  /**
   * Narrows ViewBinding's View return type so callers get the ConstraintLayout without a cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
