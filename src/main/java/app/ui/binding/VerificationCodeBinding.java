/*
 * Binds the verification code layout from LayoutIds.verification_code: an icon, a
 * VerificationCodeView and two text views. bind resolves them in order and casts the root to
 * LinearLayout. getGetCode returns hintText under another name, so hintText and getGetCode() are
 * always the same view.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormedex.app.view.VerificationCodeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VerificationCodeBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final VerificationCodeView codeView;

  public final TextView hintText;

  public final TextView submitText;

  public final ImageView iconImage;

  /**
   * Takes the icon first, then code view, hint and submit texts; hintText and submitText share a
   * type, so swapping them would compile but bind the wrong view.
   */
  public VerificationCodeBinding(LinearLayout rootView, ImageView iconImage,
      VerificationCodeView codeView, TextView hintText, TextView submitText) {
    this.rootView = rootView;
    this.codeView = codeView;
    this.hintText = hintText;
    this.submitText = submitText;
    this.iconImage = iconImage;
  }

  /** The resend control under the code boxes; the code screen reads it as getCode. */
  public TextView getGetCode() {
    return hintText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VerificationCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VerificationCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks icon_image, code_view, hint_text, then submit_text. If code_view exists but is not a
   * VerificationCodeView, the cast throws ClassCastException instead of the missing-view message.
   */
  public static VerificationCodeBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.icon_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.code_view;
      VerificationCodeView codeView =
          (VerificationCodeView) ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = ViewIds.hint_text;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.submit_text;
      TextView submitText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      return new VerificationCodeBinding((LinearLayout) rootView, iconImage, codeView, hintText,
          submitText);
    }
    // The exception names the first missing id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
