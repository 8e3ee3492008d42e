/*
 * Holds typed references to the share dialog's close icon and five text options under a
 * LinearLayout root. inflate builds the layout detached, adds it to a parent if asked, and hands
 * it to bind. bind finds each child by id and fails on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormedex.app.R;

/**
 * Binding of dialog_share (ShareDialog).
 */
public final class DialogShareBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView ivShareClose;
  public final TextView tvWechatHy;
  public final TextView tvWechatPyq;
  public final TextView tvWebOpen;
  public final TextView tvCopyLink;
  public final TextView tvRefresh;

  /**
   * The constructor is public, so other code can build a binding from views it supplies. Only bind
   * checks first that none of them is null.
   */
  public DialogShareBinding(LinearLayout rootView, ImageView ivShareClose, TextView tvWechatHy, TextView tvWechatPyq, TextView tvWebOpen, TextView tvCopyLink, TextView tvRefresh) {
    this.rootView = rootView;
    this.ivShareClose = ivShareClose;
    this.tvWechatHy = tvWechatHy;
    this.tvWechatPyq = tvWechatPyq;
    this.tvWebOpen = tvWebOpen;
    this.tvCopyLink = tvCopyLink;
    this.tvRefresh = tvRefresh;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static DialogShareBinding bind(View rootView) {
    // The initial 0 is never read, because every break follows an assignment. id therefore always
    // names the view that was not found, such as tvCopyLink when the four views before it exist.
    int id = 0;
    missing: {
      id = R.id.ivShareClose;
      ImageView ivShareClose = ViewBindings.findChildViewById(rootView, id);
      if (ivShareClose == null) {
        break missing;
      }
      id = R.id.tvWechatHy;
      TextView tvWechatHy = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatHy == null) {
        break missing;
      }
      id = R.id.tvWechatPyq;
      TextView tvWechatPyq = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatPyq == null) {
        break missing;
      }
      id = R.id.tvWebOpen;
      TextView tvWebOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvWebOpen == null) {
        break missing;
      }
      id = R.id.tvCopyLink;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missing;
      }
      id = R.id.tvRefresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missing;
      }
      // Only the children are verified above; the root is cast unchecked.
      return new DialogShareBinding((LinearLayout) rootView, ivShareClose, tvWechatHy, tvWechatPyq, tvWebOpen, tvCopyLink, tvRefresh);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * There is no overload without a parent, so callers pass null and false to get a detached view.
   * Passing true with a null parent fails at addView.
   */
  public static DialogShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
