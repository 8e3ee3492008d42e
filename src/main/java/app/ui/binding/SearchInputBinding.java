/*
 * Binds the search input row, an icon, an EditText and a text button, built from
 * LayoutIds.search_input. bind looks up the three children and casts the root to LinearLayout.
 * getSubmit returns the very view held in clearButton, so a listener set through either name
 * reaches the same button.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchInputBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final EditText inputField;

  public final TextView clearButton;

  public final ImageView iconImage;

  /**
   * Takes the icon before the input, which is not field order; bind passes its arguments in this
   * order.
   */
  public SearchInputBinding(LinearLayout rootView, ImageView iconImage,
      EditText inputField, TextView clearButton) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.clearButton = clearButton;
    this.iconImage = iconImage;
  }

  /** The button under the input; the phone screen reads it as submit. */
  public TextView getSubmit() {
    return clearButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SearchInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.search_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks icon_image, input_field, then clear_button; the first one missing is named in the
   * exception and later ones are not looked up.
   */
  public static SearchInputBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.icon_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.input_field;
      EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.clear_button;
      TextView clearButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a non-LinearLayout root
      // throws ClassCastException, not the missing-view message.
      return new SearchInputBinding((LinearLayout) rootView, iconImage, inputField, clearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
