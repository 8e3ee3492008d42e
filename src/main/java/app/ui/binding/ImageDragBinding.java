/*
 * Resolves the image drag layout's children into one binding object. inflate creates the tree from
 * LayoutIds.image_drag and hands its root to bind. bind looks up each child in turn, casts the
 * root and builds the binding. From then on the drag-and-zoom view, the action bar, the two titles
 * and the cancel and confirm buttons are reachable as final fields, with no further lookups.
 */
package app.ui.binding;

import com.dormedex.app.R;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormedex.app.base.CustomActionBar;
import com.dormedex.app.view.ImageDragZoomView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the image drag layout. All eight child views are required and the root must be a
 * RelativeLayout.
 */
public final class ImageDragBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ImageDragZoomView imageDragZoom;

  public final RelativeLayout contentLayout;

  public final FrameLayout frameLayout;

  public final CustomActionBar actionBar;

  public final TextView btnCancel;

  public final TextView btnConfirm;

  /**
   * Parameter order differs from field order, with imageDragZoom seventh. Several parameters share
   * a type, so swapping two TextViews would still compile and bind the wrong view; keep bind's
   * argument list in this exact order.
   */
  public ImageDragBinding(RelativeLayout rootView, TextView titleText,
      TextView subtitleText, RelativeLayout contentLayout,
      FrameLayout frameLayout, CustomActionBar actionBar,
      ImageDragZoomView imageDragZoom, TextView btnCancel, TextView btnConfirm) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.imageDragZoom = imageDragZoom;
    this.contentLayout = contentLayout;
    this.frameLayout = frameLayout;
    this.actionBar = actionBar;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ImageDragBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageDragBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attachToParent true with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(LayoutIds.image_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order written, so when several are missing only the first, starting from
   * title_text, is reported.
   */
  public static ImageDragBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block and falls through to the throw, with id still
    // holding the failed id.
    missingId: {
      id = ViewIds.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.content_layout;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.frame_layout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.action_bar;
      CustomActionBar actionBar = (CustomActionBar) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.image_drag_zoom;
      ImageDragZoomView imageDragZoom =
          (ImageDragZoomView) ViewBindings.findChildViewById(rootView, id);
      if (imageDragZoom == null) {
        break missingId;
      }

      // These two ids come from R.id rather than ViewIds. findChildViewById is generic, so the
      // TextView type is inferred without a cast, and a view of another type still fails with
      // ClassCastException at the assignment.
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type raises
      // ClassCastException only when all eight children exist.
      return new ImageDragBinding((RelativeLayout) rootView, titleText, subtitleText, contentLayout,
          frameLayout, actionBar, imageDragZoom, btnCancel, btnConfirm);
    }
    // The message carries the id's full resource name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
