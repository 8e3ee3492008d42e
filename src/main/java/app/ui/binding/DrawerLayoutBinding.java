/*
 * Wraps the inflated drawer layout so callers reach its children through typed final fields
 * instead of repeated lookups. inflate builds the tree from LayoutIds.drawer_layout and hands its
 * root to bind. bind resolves each required child in a fixed order, binds the content_view child
 * through RefreshListBinding.bind, and passes everything to the constructor. The root must itself
 * be a CustomDrawerLayout, because bind uses that one view as rootView, drawerLayout and
 * drawerView. All fields are final, so a binding describes one view tree for its whole life.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormedex.app.view.CustomDrawerLayout;
import com.dormedex.app.view.RealtimeBlurView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DrawerLayoutBinding implements ViewBinding {
  /**
   * When built by bind, this is the same object as drawerLayout and drawerView, because bind casts
   * the one root view for all three.
   */
  public final CustomDrawerLayout rootView;

  public final LinearLayout bottomPanel;

  public final TextView countText;

  public final LinearLayout leftPanel;

  public final View divider;

  public final RealtimeBlurView blurView;

  public final CustomDrawerLayout drawerLayout;

  public final ImageView imageBottomRight;

  public final LinearLayout centerPanel;

  public final LinearLayout rightPanel;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ConstraintLayout rootLayout;

  public final FrameLayout frameContainer;

  public final ImageView imageBottomLeft;

  public final ImageView imageTopLeft;

  public final ImageView imageTopRight;

  public final LinearLayout contentLayout;

  /**
   * Nested binding for the content_view child; its own fields reach the views inside that panel.
   */
  public final RefreshListBinding contentBinding;

  /**
   * Names HomeActivity reads: drawerView is the root drawer, rbv the blur view, llTab the tab bar
   * and layoutDrawer the drawer's content panel, each the same object as the field above.
   */
  public final CustomDrawerLayout drawerView;

  public final RealtimeBlurView rbv;

  public final LinearLayout llTab;

  public final RefreshListBinding layoutDrawer;

  /**
   * Takes the keyboard height as bottom padding, so the content above it moves up with the IME.
   */
  public final View viewBottom;

  /**
   * Swallows clicks so they do not reach the views underneath.
   */
  public final View viewZ;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees none is
   * null. The four alias fields are filled from drawerLayout, blurView, bottomPanel and
   * contentBinding rather than from their own arguments, so an alias can never differ from its
   * source field.
   */
  public DrawerLayoutBinding(CustomDrawerLayout rootView,
      ConstraintLayout rootLayout, CustomDrawerLayout drawerLayout,
      FrameLayout frameContainer, ImageView imageTopLeft,
      ImageView imageTopRight, ImageView imageBottomLeft,
      ImageView imageBottomRight, LinearLayout contentLayout,
      RefreshListBinding contentBinding, RealtimeBlurView blurView,
      LinearLayout leftPanel, LinearLayout centerPanel,
      LinearLayout rightPanel, TextView titleText,
      TextView subtitleText, TextView countText,
      LinearLayout bottomPanel, View divider, View viewBottom, View viewZ) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.countText = countText;
    this.leftPanel = leftPanel;
    this.divider = divider;
    this.blurView = blurView;
    this.drawerLayout = drawerLayout;
    this.imageBottomRight = imageBottomRight;
    this.centerPanel = centerPanel;
    this.rightPanel = rightPanel;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
    this.frameContainer = frameContainer;
    this.imageBottomLeft = imageBottomLeft;
    this.imageTopLeft = imageTopLeft;
    this.imageTopRight = imageTopRight;
    this.contentLayout = contentLayout;
    this.contentBinding = contentBinding;
    this.drawerView = drawerLayout;
    this.rbv = blurView;
    this.llTab = bottomPanel;
    this.layoutDrawer = contentBinding;
    this.viewBottom = viewBottom;
    this.viewZ = viewZ;
  }

  /**
   * The narrower CustomDrawerLayout return type still satisfies ViewBinding's View-returning
   * getRoot, so callers need no cast.
   */
  @Override
  public CustomDrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and the caller must add it to a
   * container.
   */
  public static DrawerLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DrawerLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies the root's LayoutParams and the
    // optional addView below does the attaching. attachToParent true needs a non-null parent, or
    // addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.drawer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates an existing view tree. It throws NullPointerException naming the first missing id,
   * or ClassCastException if the root or a found child has another type than expected.
   */
  public static DrawerLayoutBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, which skips the return and lands on the
    // throw below with id still holding the id that failed.
    missingId: {
      id = ViewIds.root_layout;
      ConstraintLayout rootLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The root is not found by id, so it cannot take the missing-view path. A root of another
      // type fails here with ClassCastException, and only after root_layout was found.
      CustomDrawerLayout drawerLayout = (CustomDrawerLayout) rootView;

      id = ViewIds.frame_container;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.image_top_left;
      ImageView imageTopLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTopLeft == null) {
        break missingId;
      }

      id = ViewIds.image_top_right;
      ImageView imageTopRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTopRight == null) {
        break missingId;
      }

      id = ViewIds.image_bottom_left;
      ImageView imageBottomLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLeft == null) {
        break missingId;
      }

      id = ViewIds.image_bottom_right;
      ImageView imageBottomRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBottomRight == null) {
        break missingId;
      }

      id = ViewIds.drawer_content_layout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.content_view;
      // Kept as a plain View because RefreshListBinding.bind checks the types of its own children.
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // Binding the nested panel here means a missing child inside it surfaces as
      // RefreshListBinding's own NullPointerException, naming that child's id. This happens before
      // blur_view or any later id is checked.
      RefreshListBinding contentBinding = RefreshListBinding.bind(contentView);

      id = ViewIds.blur_view;
      RealtimeBlurView blurView = (RealtimeBlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = ViewIds.left_panel;
      LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ViewIds.center_panel;
      LinearLayout centerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (centerPanel == null) {
        break missingId;
      }

      id = ViewIds.right_panel;
      LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = ViewIds.drawer_title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.drawer_subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.count_text;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.bottom_panel;
      LinearLayout bottomPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = ViewIds.viewZ;
      View viewZ = ViewBindings.findChildViewById(rootView, id);
      if (viewZ == null) {
        break missingId;
      }

      // rootView is cast again although drawerLayout is the same object, so the constructor
      // receives that one view twice.
      return new DrawerLayoutBinding((CustomDrawerLayout) rootView, rootLayout, drawerLayout,
          frameContainer, imageTopLeft, imageTopRight, imageBottomLeft, imageBottomRight,
          contentLayout, contentBinding, blurView, leftPanel, centerPanel, rightPanel, titleText,
          subtitleText, countText, bottomPanel, divider, viewBottom, viewZ);
    }
    // getResourceName gives the id's full name in package:type/entry form, so the message names
    // the view as written in the layout rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
