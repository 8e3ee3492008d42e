/*
 * Turns the pager layout into typed fields so screens can reach the tabs, pager and image-viewer
 * buttons directly. inflate builds the tree from LayoutIds.view_pager and bind resolves eleven
 * children before casting the root to ConstraintLayout. The first seven ids come from ViewIds and
 * the last four from R.id, all searched below the same root. A missing one stops the lookups with
 * a NullPointerException that names it.
 */
package app.ui.binding;

import com.dormedex.app.R;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the pager layout: three tabs, two icons, a container and a ViewPager2, plus the close,
 * share, AI edit and save buttons of the image viewer, all required.
 */
public final class ViewPagerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout tabOne;

  public final LinearLayout tabTwo;

  public final LinearLayout tabThree;

  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ConstraintLayout pagerContainer;

  public final ViewPager2 viewPager;

  public final ImageView ivClose;

  public final ImageView ivShare;

  public final TextView btnAiEdit;

  public final TextView btnSaveImage;

  /**
   * Argument order matches field order here. ivClose and ivShare share a type, as do btnAiEdit and
   * btnSaveImage, so swapping either pair would compile but bind the wrong view.
   */
  public ViewPagerBinding(ConstraintLayout rootView, LinearLayout tabOne,
      LinearLayout tabTwo, LinearLayout tabThree, ImageView iconOne,
      ImageView iconTwo, ConstraintLayout pagerContainer,
      ViewPager2 viewPager, ImageView ivClose, ImageView ivShare, TextView btnAiEdit, TextView btnSaveImage) {
    this.rootView = rootView;
    this.tabOne = tabOne;
    this.tabTwo = tabTwo;
    this.tabThree = tabThree;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.pagerContainer = pagerContainer;
    this.viewPager = viewPager;
    this.ivClose = ivClose;
    this.ivShare = ivShare;
    this.btnAiEdit = btnAiEdit;
    this.btnSaveImage = btnSaveImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewPagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order written. For example, with both tab_three and ivShare missing, the
   * exception names tab_three, because the break at tab_three skips every later lookup.
   */
  public static ViewPagerBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding the
    // failed id.
    missingId: {
      id = ViewIds.tab_one;
      LinearLayout tabOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabOne == null) {
        break missingId;
      }

      id = ViewIds.tab_two;
      LinearLayout tabTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabTwo == null) {
        break missingId;
      }

      id = ViewIds.tab_three;
      LinearLayout tabThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabThree == null) {
        break missingId;
      }

      id = ViewIds.icon_one;
      ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ViewIds.icon_two;
      ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      // Found among the root's descendants, so this container is a different view from rootView.
      id = ViewIds.pager_container;
      ConstraintLayout pagerContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = ViewIds.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // findChildViewById is generic, so ImageView is inferred without a cast; a view of another
      // type under this id still fails with ClassCastException at the assignment.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.btnAiEdit;
      TextView btnAiEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnAiEdit == null) {
        break missingId;
      }

      id = R.id.btnSaveImage;
      TextView btnSaveImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveImage == null) {
        break missingId;
      }

      // The root is cast only after all eleven children are found, so a wrong root type surfaces
      // only when the layout is otherwise complete.
      return new ViewPagerBinding((ConstraintLayout) rootView, tabOne, tabTwo, tabThree, iconOne,
          iconTwo, pagerContainer, viewPager, ivClose, ivShare, btnAiEdit, btnSaveImage);
    }
    // The message uses the id's full resource name, whether the id came from ViewIds or R.id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
