/*
 * Gives typed access to the item card layout: a ConstraintLayout root with ten required children,
 * including rounded and plain image views, text views, nested layouts and a
 * CustomSelectableTextView. inflate builds the view tree from the item card layout and hands the
 * root to bind. bind checks each child in turn and constructs the binding only when every one is
 * found. The constructor just stores the references, and getRoot returns the root.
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

public final class ItemCardBinding implements ViewBinding {
  /**
   * Set from the view passed to bind by a cast, not from a child lookup.
   */
  public final ConstraintLayout root;

  public final RoundedImageView cardRoundedImage;

  public final ImageView image;

  public final ConstraintLayout contentLayout;

  public final RoundedConstraintLayout roundedLayout;

  public final TextView primaryText;

  public final TextView secondaryText;

  public final ImageView cardImage;

  public final ConstraintLayout cardLayout;

  public final LinearLayout cardLinearLayout;

  public final CustomSelectableTextView selectableText;

  /**
   * No null checks here; bind is the path that guarantees every field is non-null.
   */
  public ItemCardBinding(ConstraintLayout root, RoundedImageView cardRoundedImage, ImageView image,
      ConstraintLayout contentLayout, RoundedConstraintLayout roundedLayout, TextView primaryText,
      TextView secondaryText, ImageView cardImage, ConstraintLayout cardLayout, LinearLayout cardLinearLayout,
      CustomSelectableTextView selectableText)
  {
    this.root = root;
    this.cardRoundedImage = cardRoundedImage;
    this.image = image;
    this.contentLayout = contentLayout;
    this.roundedLayout = roundedLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.cardImage = cardImage;
    this.cardLayout = cardLayout;
    this.cardLinearLayout = cardLinearLayout;
    this.selectableText = selectableText;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static ItemCardBinding bind(View rootView) {
    // The order of these lookups decides which id the error reports: id is overwritten right
    // before each search, so after a null result it still names the view that was not found. If
    // cardImage and selectableText are both absent, the message names cardImage, since the search
    // stops there.
    int id = ViewIds.cardRoundedImage;
    RoundedImageView cardRoundedImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
    if (cardRoundedImage != null) {
      id = ViewIds.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image != null) {
        id = ViewIds.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentLayout != null) {
          id = ViewIds.roundedLayout;
          // The cast requires the found view to be a RoundedConstraintLayout; a view of another
          // type under this id throws ClassCastException instead of the missing-view message.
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
                        // Reached only when all ten children are non-null; the root cast to
                        // ConstraintLayout is the last check.
                        return new ItemCardBinding((ConstraintLayout) rootView, cardRoundedImage, image, contentLayout,
                          roundedLayout
  , primaryText, secondaryText, cardImage, cardLayout, cardLinearLayout, selectableText);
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
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ItemCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attachToRoot false
    // makes it return the root itself rather than the parent.
    View root = inflater.inflate(LayoutIds.itemCard, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent causes a NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return ItemCardBinding.bind(root);
  }

  /**
   * Covariant override, so callers get a ConstraintLayout without a cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
