/*
 * Inflates activity_web_content and holds its root LinearLayout, title bar and recycler view. Both
 * inflate overloads end in bind, which finds the two children or throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormedex.app.R;
import com.dormedex.app.base.CustomActionBar;

/**
 * Binding of activity_web_content (WebContentActivity).
 */
public final class ActivityWebContentBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CustomActionBar titleBar;
  public final RecyclerView recyclerView;

  public ActivityWebContentBinding(LinearLayout rootView, CustomActionBar titleBar, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWebContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWebContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added only when attachToParent is set; the parent still supplies
    // layout params, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static ActivityWebContentBinding bind(View rootView) {
    // id follows the lookup in progress, so the exception names the view that failed: a layout
    // without titleBar is reported as titleBar even if recyclerView is also missing.
    int id = 0;
    missing: {
      id = R.id.titleBar;
      CustomActionBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missing;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missing;
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityWebContentBinding((LinearLayout) rootView, titleBar, recyclerView);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
