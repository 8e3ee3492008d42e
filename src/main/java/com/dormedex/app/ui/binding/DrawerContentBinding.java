package com.dormedex.app.ui.binding;

import app.resources.ViewIds;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The drawer panel's second row and its divider, bound on the panel that
 * DrawerLayoutBinding.layoutDrawer.drawerContent holds. Like RefreshListBinding it has no inflate
 * methods; the divider is the view with id list_divider.
 */
public final class DrawerContentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout secondPanel;

  public final View divider;

  public DrawerContentBinding(ConstraintLayout rootView, LinearLayout secondPanel, View divider) {
    this.rootView = rootView;
    this.secondPanel = secondPanel;
    this.divider = divider;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout holding second_panel and list_divider. Throws
   * NullPointerException naming the first id that is not found.
   */
  public static DrawerContentBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.second_panel;
      LinearLayout secondPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = ViewIds.list_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new DrawerContentBinding((ConstraintLayout) rootView, secondPanel, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
