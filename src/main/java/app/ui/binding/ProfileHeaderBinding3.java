/*
 * Holds typed references to the profile header layout: a ConstraintLayout root with five image
 * views, two text views and a LinearLayout. inflate, in its one-argument or three-argument form,
 * inflates the profile header layout and passes the root to bind. bind searches for the eight
 * required children in a fixed order and builds the binding only when all of them are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileHeaderBinding3 implements ViewBinding {
  public final ConstraintLayout root;

  public final ImageView headerStartImage;

  public final ImageView image;

  public final TextView headerText;

  public final LinearLayout headerLayout;

  public final ImageView headerIcon;

  public final ImageView headerSecondIcon;

  public final TextView headerSubText;

  public final ImageView headerEndImage;

  /**
   * Stores the references unchanged; only bind guarantees they are non-null.
   */
  public ProfileHeaderBinding3(ConstraintLayout root, ImageView headerStartImage, ImageView image,
      TextView headerText, LinearLayout headerLayout, ImageView headerIcon, ImageView headerSecondIcon,
      TextView headerSubText, ImageView headerEndImage)
  {
    this.root = root;
    this.headerStartImage = headerStartImage;
    this.image = image;
    this.headerText = headerText;
    this.headerLayout = headerLayout;
    this.headerIcon = headerIcon;
    this.headerSecondIcon = headerSecondIcon;
    this.headerSubText = headerSubText;
    this.headerEndImage = headerEndImage;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static ProfileHeaderBinding3 bind(View rootView) {
    // Each step overwrites id before its search, so a failure leaves id on the first missing view
    // in this order; for example, if headerIcon is missing, the remaining three lookups are
    // skipped and the message names headerIcon.
    int id = ViewIds.headerStartImage;
    ImageView headerStartImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (headerStartImage != null) {
      id = ViewIds.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image != null) {
        id = ViewIds.headerText;
        TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (headerText != null) {
          id = ViewIds.headerLayout;
          LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (headerLayout != null) {
            id = ViewIds.headerIcon;
            ImageView headerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (headerIcon != null) {
              id = ViewIds.headerSecondIcon;
              ImageView headerSecondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
              if (headerSecondIcon != null) {
                id = ViewIds.headerSubText;
                TextView headerSubText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (headerSubText != null) {
                  id = ViewIds.headerEndImage;
                  ImageView headerEndImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                  if (headerEndImage != null) {
                    // All eight children exist at this point; the root cast to ConstraintLayout is
                    // the last check and throws ClassCastException for any other root type.
                    return new ProfileHeaderBinding3((ConstraintLayout) rootView, headerStartImage, image,
                      headerText, headerLayout, headerIcon, headerSecondIcon, headerSubText, headerEndImage
  );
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

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent and the
   * caller must add it to a hierarchy.
   */
  public static ProfileHeaderBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileHeaderBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root; when attaching is
    // requested, the next step does it with addView.
    View root = inflater.inflate(LayoutIds.profileHeader, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; the one-argument overload always
      // passes false.
      parent.addView(root);
    }
    return ProfileHeaderBinding3.bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
