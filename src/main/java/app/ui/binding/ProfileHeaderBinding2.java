/*
 * Binds the LayoutIds.F0 layout into one object whose fields reference its LinearLayout root and
 * thirteen children of mixed types: constraint sections, an action bar, a rounded image, texts and
 * four LinearLayout rows. Calls go from the inflate overloads into bind. bind resolves the ids in
 * the order of the constructor's parameters and hands all the results to the constructor at once.
 * Any failed lookup skips construction and throws, so no partly filled binding is returned.
 */
package app.ui.binding;

import com.dormedex.app.R;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.base.CustomActionBar;
import com.dormedex.app.utils.RoundedImageView;

/**
 * Holds the views of the LayoutIds.F0 layout under a LinearLayout root. Every child field is
 * required, so an instance comes from bind only after all thirteen lookups succeed.
 */
public final class ProfileHeaderBinding2 implements ViewBinding {
  /**
   * This is the view that bind received, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CustomActionBar actionBar;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final ConstraintLayout sectionOne;

  @NonNull
  public final ConstraintLayout sectionTwo;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final LinearLayout avatar;

  @NonNull
  public final LinearLayout nickName;

  @NonNull
  public final LinearLayout phone;

  @NonNull
  public final LinearLayout wechat;

  /**
   * The parameters follow the lookup order in bind. Adding a view means changing the fields, this
   * constructor, the lookups in bind and the final constructor call together.
   */
  public ProfileHeaderBinding2(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull CustomActionBar actionBar,
      @NonNull RoundedImageView avatarImage, @NonNull ConstraintLayout sectionOne,
      @NonNull ConstraintLayout sectionTwo, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView valueText,
      @NonNull ConstraintLayout footerLayout, @NonNull LinearLayout avatar, @NonNull LinearLayout nickName, @NonNull LinearLayout phone, @NonNull LinearLayout wechat) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.actionBar = actionBar;
    this.avatarImage = avatarImage;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.footerLayout = footerLayout;
    this.avatar = avatar;
    this.nickName = nickName;
    this.phone = phone;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.F0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The return inside this labeled block is the only exit without an exception, and it is
    // reached only after every check passes. Each break falls through to the throw, with id naming
    // the view that failed.
    missingId: {
      id = ViewIds.j;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.I0;
      CustomActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.k3;
      // The result is cast to RoundedImageView on assignment. A plain image view with this id
      // throws ClassCastException instead of reaching the missing-id message.
      RoundedImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.c5;
      ConstraintLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = ViewIds.i5;
      ConstraintLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = ViewIds.F8;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.H8;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.Q8;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.J9;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The last four ids come from R.id and the earlier ones from ViewIds, and both are handled
      // the same way. Example: if every lookup up to R.id.nickName succeeds but R.id.phone is not
      // found, the message names phone and the wechat lookup never runs.
      id = R.id.avatar;
      LinearLayout avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickName;
      LinearLayout nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.phone;
      LinearLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.wechat;
      LinearLayout wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      // If bind was given a root that is not a LinearLayout, this cast throws ClassCastException
      // even though all children were found.
      return new ProfileHeaderBinding2((LinearLayout) rootView, contentLayout, actionBar,
          avatarImage, sectionOne, sectionTwo, titleText, subtitleText, valueText, footerLayout, avatar, nickName, phone, wechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
