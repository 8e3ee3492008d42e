/*
 * Binds the info panel layout, a LinearLayout root holding four TextViews, to typed fields.
 * inflate inflates that layout and passes the root to bind, which looks up the four texts in order
 * and constructs the binding only when none is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoPanelBinding implements ViewBinding {
  public final LinearLayout root;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public InfoPanelBinding(LinearLayout root, TextView firstText, TextView secondText, TextView thirdText,
      TextView fourthText)
  {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static InfoPanelBinding bind(View rootView) {
    // Lookups run from first to fourth; when several views are missing, the message names the
    // earliest, for example thirdText when both thirdText and fourthText are absent.
    int id = ViewIds.firstText;
    TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (firstText != null) {
      id = ViewIds.secondText;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText != null) {
        id = ViewIds.thirdText;
        TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (thirdText != null) {
          id = ViewIds.fourthText;
          TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (fourthText != null) {
            // The root must be a LinearLayout; otherwise this cast throws ClassCastException after
            // every child was already found.
            return new InfoPanelBinding((LinearLayout) rootView, firstText, secondText, thirdText, fourthText
  );
          }
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static InfoPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent false is accepted, but attachToParent true requires a
    // parent to add the root to.
    View root = inflater.inflate(LayoutIds.infoPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return InfoPanelBinding.bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
