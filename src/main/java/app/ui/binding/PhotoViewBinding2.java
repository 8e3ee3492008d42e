/*
 * Binds the photo layout's action bar and PhotoView to typed fields. inflate builds the tree from
 * LayoutIds.photo_view, then bind looks up both children, action bar first, before casting the
 * root to ConstraintLayout.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormedex.app.base.CustomActionBar;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhotoViewBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final PhotoView photoView;

  public final CustomActionBar actionBar;

  /**
   * Takes the action bar before the photo view, the reverse of the field order; bind passes them
   * the same way.
   */
  public PhotoViewBinding2(ConstraintLayout rootView, CustomActionBar actionBar,
      PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.actionBar = actionBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PhotoViewBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PhotoViewBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both children are missing, the exception names action_bar, because that id is checked
   * first.
   */
  public static PhotoViewBinding2 bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.action_bar;
      CustomActionBar actionBar = (CustomActionBar) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.photo_view;
      PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      return new PhotoViewBinding2((ConstraintLayout) rootView, actionBar, photoView);
    }
    // Reached only through a break, with id holding whichever of the two ids failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
