/*
 * Binds the LayoutIds.s layout into one object with typed fields: a LinearLayout root with two
 * EditTexts, a RoundedImageView and a RoundedTextView. The only factory path is the three-argument
 * inflate, which inflates detached, attaches by hand when asked, and calls bind. bind looks up the
 * four children in order and throws, naming the first id it cannot find.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.utils.RoundedImageView;
import com.dormedex.app.view.RoundedTextView;

public final class RoundedFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final RoundedImageView imageView;

  @NonNull
  public final RoundedTextView roundedText;

  public RoundedFormBinding(@NonNull LinearLayout rootView, @NonNull EditText firstInput,
      @NonNull EditText secondInput, @NonNull RoundedImageView imageView,
      @NonNull RoundedTextView roundedText) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.imageView = imageView;
    this.roundedText = roundedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only this inflate overload, so callers without a parent pass null and false.
   */
  @NonNull
  public static RoundedFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.s, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundedFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = ViewIds.W0;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ViewIds.X0;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.d6;
      RoundedImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.e6;
      // The result is cast to RoundedTextView at this assignment. A view of another type with this
      // id throws ClassCastException, not the missing-view message.
      RoundedTextView roundedText = ViewBindings.findChildViewById(rootView, id);
      if (roundedText == null) {
        break missingId;
      }

      return new RoundedFormBinding((LinearLayout) rootView, firstInput, secondInput, imageView,
          roundedText);
    }
    // Example: if ViewIds.W0 and ViewIds.X0 are found but ViewIds.d6 is not, id still holds d6 and
    // its resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
