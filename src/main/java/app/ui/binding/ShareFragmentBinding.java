/*
 * Holds typed references to the share dialog's root LinearLayout and its five children, so callers
 * reach them without their own lookups. inflate builds share_fragment and hands its root to bind.
 * bind finds each child by id in a fixed order and only then calls the constructor, so a binding
 * built by bind never holds a null view. Callers use getRoot as the content view and the public
 * fields for listeners.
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
 * Binding of share_fragment (ShareInviteDialog).
 */
public final class ShareFragmentBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView ivClose;
  public final TextView tvWechatFriend;
  public final TextView tvWechatMoments;
  public final TextView tvGenerateShareImage;
  public final TextView tvCopyLink;

  public ShareFragmentBinding(LinearLayout rootView, ImageView ivClose, TextView tvWechatFriend, TextView tvWechatMoments, TextView tvGenerateShareImage, TextView tvCopyLink) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvWechatFriend = tvWechatFriend;
    this.tvWechatMoments = tvWechatMoments;
    this.tvGenerateShareImage = tvGenerateShareImage;
    this.tvCopyLink = tvCopyLink;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static ShareFragmentBinding bind(View rootView) {
    // Starts at 0 but is reassigned before each lookup, so after a break it names the child that
    // failed.
    int id = 0;
    missing: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missing;
      }
      id = R.id.tvWechatFriend;
      TextView tvWechatFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatFriend == null) {
        break missing;
      }
      id = R.id.tvWechatMoments;
      TextView tvWechatMoments = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatMoments == null) {
        break missing;
      }
      id = R.id.tvGenerateShareImage;
      TextView tvGenerateShareImage = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateShareImage == null) {
        break missing;
      }
      id = R.id.tvCopyLink;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missing;
      }
      // The cast needs share_fragment's root to be a LinearLayout; any other root throws
      // ClassCastException here, even after every child was found.
      return new ShareFragmentBinding((LinearLayout) rootView, ivClose, tvWechatFriend, tvWechatMoments, tvGenerateShareImage, tvCopyLink);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ShareFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs, while parent still supplies layout params; attaching happens by hand below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.share_fragment, parent, false);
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
