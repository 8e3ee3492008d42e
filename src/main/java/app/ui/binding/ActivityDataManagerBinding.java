/*
 * Holds typed references to the views of the activity_data_manager layout: a title bar and two
 * text rows under a LinearLayout root. Callers either use an inflate overload, which always ends
 * in bind, or call bind on a root they already have. bind resolves each child by id and builds the
 * binding only when all three are found.
 */
package app.ui.binding;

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
 * Binding of activity_data_manager (DataManagerActivity).
 */
public final class ActivityDataManagerBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CustomActionBar titleBar;
  public final TextView deleteConversations;
  public final TextView logoutAccount;

  public ActivityDataManagerBinding(LinearLayout rootView, CustomActionBar titleBar, TextView deleteConversations, TextView logoutAccount) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.deleteConversations = deleteConversations;
    this.logoutAccount = logoutAccount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityDataManagerBinding inflate(LayoutInflater inflater) {
    // A null parent and a false flag give a detached tree, which the caller must add to a
    // hierarchy or set as content.
    return inflate(inflater, null, false);
  }

  public static ActivityDataManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout parameters while still returning
    // the layout's own root for bind. Attaching is then done by addView, so a true flag with a
    // null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.activity_data_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static ActivityDataManagerBinding bind(View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the missing
    // view. For example, if the title bar is present but deleteConversations is absent, the
    // message ends in id/deleteConversations.
    int id = 0;
    missing: {
      id = R.id.titleBar;
      CustomActionBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missing;
      }
      id = R.id.deleteConversations;
      TextView deleteConversations = ViewBindings.findChildViewById(rootView, id);
      if (deleteConversations == null) {
        break missing;
      }
      id = R.id.logoutAccount;
      TextView logoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (logoutAccount == null) {
        break missing;
      }
      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new ActivityDataManagerBinding((LinearLayout) rootView, titleBar, deleteConversations, logoutAccount);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
