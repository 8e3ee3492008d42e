/*
 * Inflates activity_app_center and holds its root LinearLayout with the title bar and the two text
 * views v3 and r1. Both inflate overloads end in bind, which is the only place that checks the
 * children exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormedex.app.R;
import com.dormedex.app.base.CustomActionBar;

/**
 * Binding of activity_app_center (AppCenterActivity).
 */
public final class ActivityAppCenterBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CustomActionBar titleBar;
  public final TextView v3;
  public final TextView r1;

  public ActivityAppCenterBinding(LinearLayout rootView, CustomActionBar titleBar, TextView v3, TextView r1) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.v3 = v3;
    this.r1 = r1;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAppCenterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAppCenterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand afterwards, so attachToParent needs a
    // non-null parent; passing the parent still gives the root layout params that fit it.
    View root = inflater.inflate(R.layout.activity_app_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static ActivityAppCenterBinding bind(View rootView) {
    // id always holds the id being looked up, so after a break it names the missing view; with v3
    // and r1 both absent, the message names v3.
    int id = 0;
    missing: {
      id = R.id.titleBar;
      CustomActionBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missing;
      }
      id = R.id.v3;
      TextView v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missing;
      }
      id = R.id.r1;
      TextView r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missing;
      }
      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityAppCenterBinding((LinearLayout) rootView, titleBar, v3, r1);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
