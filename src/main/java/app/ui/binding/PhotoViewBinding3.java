/*
 * Binds the LayoutIds.r layout into one object with typed fields: a ConstraintLayout root holding
 * an action bar and a PhotoView. inflate creates the tree detached, attaches it when asked, and
 * calls bind. bind looks up both children in order and either builds the binding or throws, naming
 * the first id it could not find.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.base.CustomActionBar;
import com.github.chrisbanes.photoview.PhotoView;

public final class PhotoViewBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CustomActionBar actionBar;

  @NonNull
  public final PhotoView photoView;

  public PhotoViewBinding3(@NonNull ConstraintLayout rootLayout,
      @NonNull CustomActionBar actionBar, @NonNull PhotoView photoView) {
    this.rootLayout = rootLayout;
    this.actionBar = actionBar;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PhotoViewBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree here. A non-null parent only supplies layout params,
    // and one is required when attachToParent is true.
    View root = inflater.inflate(LayoutIds.r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewBinding3 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = ViewIds.I0;
      CustomActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.D1;
      // A view with this id that is not a PhotoView fails with ClassCastException at this
      // assignment, not with the missing-view message.
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      return new PhotoViewBinding3((ConstraintLayout) rootView, actionBar, photoView);
    }
    // id still holds the id that was tried last, I0 or D1, so the message names the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
