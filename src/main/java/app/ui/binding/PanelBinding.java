/*
 * Holds typed references to the views of the home_chat_panel layout: text, icons and two
 * RecyclerViews under a LinearLayout root. The single-argument inflate delegates to the
 * three-argument one, which inflates detached, attaches on request and then calls bind. bind
 * resolves nine distinct children in a fixed order and stops at the first one missing.
 * recyclerViewType and recyclerViewRequirement are not looked up but copied from
 * categoryRecyclerView and tagRecyclerView, so each pair of fields names one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormedex.app.R;

/**
 * Writing panel: category rows and requirement pickers.
 */
public final class PanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutWrite;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  /**
   * This is always the same object as categoryRecyclerView, so setting an adapter through one
   * field replaces the adapter seen through the other.
   */
  @NonNull
  public final RecyclerView recyclerViewType;

  @NonNull
  public final RecyclerView tagRecyclerView;

  /**
   * This is always the same object as tagRecyclerView, for the same reason as recyclerViewType.
   */
  @NonNull
  public final RecyclerView recyclerViewRequirement;

  private PanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutWrite, @NonNull LinearLayout container, @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView descView, @NonNull ImageView actionIcon, @NonNull RecyclerView categoryRecyclerView, @NonNull RecyclerView recyclerViewType, @NonNull RecyclerView tagRecyclerView, @NonNull RecyclerView recyclerViewRequirement) {
    this.rootView = rootView;
    this.layoutWrite = layoutWrite;
    this.container = container;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.descView = descView;
    this.actionIcon = actionIcon;
    this.categoryRecyclerView = categoryRecyclerView;
    this.recyclerViewType = recyclerViewType;
    this.tagRecyclerView = tagRecyclerView;
    this.recyclerViewRequirement = recyclerViewRequirement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout parameters come from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so bind always
    // receives the layout's own root and not the parent. When the flag is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.home_chat_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static PanelBinding bind(@NonNull View rootView) {
    // id is left unassigned here. Each break follows an assignment, so after the block id names
    // the failed lookup, such as R.id.descView when the five views before it were found.
    int id;
    missingId: {
      id = R.id.layoutWrite;
      LinearLayout layoutWrite = ViewBindings.findChildViewById(rootView, id);
      if (layoutWrite == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.descView;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.actionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.categoryRecyclerView;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      // This reassignment is never observed, because no break comes before id is next set to
      // R.id.tagRecyclerView.
      id = R.id.categoryRecyclerView;
      RecyclerView recyclerViewType = categoryRecyclerView;

      id = R.id.tagRecyclerView;
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.tagRecyclerView;
      RecyclerView recyclerViewRequirement = tagRecyclerView;

      // Each aliased pair is passed as two arguments that hold the same reference.
      return new PanelBinding((LinearLayout) rootView, layoutWrite, container, iconView, titleView, subtitleView, descView, actionIcon, categoryRecyclerView, recyclerViewType, tagRecyclerView, recyclerViewRequirement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
