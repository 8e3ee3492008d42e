/*
 * Maps the refresh-list panel's views to typed fields for a panel that already sits inside another
 * tree. The class has no inflate, only bind, which DrawerLayoutBinding calls on its content_view
 * child. bind looks up eighteen children by id in a fixed order and uses the root itself as
 * refreshRoot. When built this way, rootView, refreshRoot and drawerContent all hold the same
 * ConstraintLayout.
 */
package app.ui.binding;

import app.resources.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormedex.app.utils.RoundedImageView;
import com.dormedex.app.view.ClassicsHeader;
import com.dormedex.app.view.RoundedTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding implements ViewBinding {
  /**
   * The constructor copies this into drawerContent, so the two are always identical; it also
   * matches refreshRoot when built through bind.
   */
  public final ConstraintLayout rootView;

  public final TextView emptyText;

  public final LinearLayout firstPanel;

  public final LinearLayout secondPanel;

  public final LinearLayout thirdPanel;

  public final TextView tabTitle;

  public final View divider;

  public final ClassicsHeader refreshHeader;

  public final TextView listTitle;

  public final RecyclerView recyclerList;

  public final ImageView leadingImage;

  public final ImageView trailingImage;

  public final LinearLayout footerPanel;

  public final RoundedTextView roundedButton;

  public final SmartRefreshLayout refreshLayout;

  public final ImageView avatarImage;

  public final TextView nameText;

  public final RoundedImageView avatarRounded;

  public final TextView badgeText;

  /**
   * bind fills this with the root itself rather than from an id lookup, so it cannot be reported
   * missing. It fails only if the root is not a ConstraintLayout.
   */
  public final ConstraintLayout refreshRoot;

  /**
   * The panel itself, as HomeActivity hands it to DrawerContentBinding.bind; the same object as
   * rootView.
   */
  public final ConstraintLayout drawerContent;

  /**
   * refreshRoot arrives as its own argument, while drawerContent is derived from rootView, so only
   * drawerContent is tied to the root by construction.
   */
  public RefreshListBinding(ConstraintLayout rootView, TextView emptyText,
      LinearLayout firstPanel, LinearLayout secondPanel,
      LinearLayout thirdPanel, TextView tabTitle, View divider,
      ConstraintLayout refreshRoot, ClassicsHeader refreshHeader,
      TextView listTitle, RecyclerView recyclerList,
      ImageView leadingImage, ImageView trailingImage,
      LinearLayout footerPanel, RoundedTextView roundedButton,
      SmartRefreshLayout refreshLayout, ImageView avatarImage,
      TextView nameText, RoundedImageView avatarRounded,
      TextView badgeText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.tabTitle = tabTitle;
    this.divider = divider;
    this.refreshHeader = refreshHeader;
    this.listTitle = listTitle;
    this.recyclerList = recyclerList;
    this.leadingImage = leadingImage;
    this.trailingImage = trailingImage;
    this.footerPanel = footerPanel;
    this.roundedButton = roundedButton;
    this.refreshLayout = refreshLayout;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.avatarRounded = avatarRounded;
    this.badgeText = badgeText;
    this.refreshRoot = refreshRoot;
    this.drawerContent = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a ConstraintLayout root holding all eighteen ids. Each id is searched below the root
   * at any depth, so nesting inside the panel does not matter, but the root's own id is never
   * matched.
   */
  public static RefreshListBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out here to the throw, with id left at the id that failed.
    missingId: {
      id = ViewIds.empty_text;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ViewIds.first_panel;
      LinearLayout firstPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = ViewIds.second_panel;
      LinearLayout secondPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = ViewIds.third_panel;
      LinearLayout thirdPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdPanel == null) {
        break missingId;
      }

      id = ViewIds.tab_title;
      TextView tabTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The list_divider id fills the field named divider.
      id = ViewIds.list_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This cast sits mid-sequence, so a wrong root type throws ClassCastException only after the
      // first six children, empty_text through list_divider, were found.
      ConstraintLayout refreshRoot = (ConstraintLayout) rootView;

      id = ViewIds.refresh_header;
      ClassicsHeader refreshHeader = (ClassicsHeader) ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = ViewIds.list_title;
      TextView listTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = ViewIds.recycler_list;
      RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = ViewIds.leading_image;
      ImageView leadingImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leadingImage == null) {
        break missingId;
      }

      id = ViewIds.trailing_image;
      ImageView trailingImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (trailingImage == null) {
        break missingId;
      }

      id = ViewIds.footer_panel;
      LinearLayout footerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = ViewIds.rounded_button;
      RoundedTextView roundedButton = (RoundedTextView) ViewBindings.findChildViewById(rootView, id);
      if (roundedButton == null) {
        break missingId;
      }

      id = ViewIds.refresh_layout;
      SmartRefreshLayout refreshLayout =
          (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.avatar_image;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.name_text;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.avatar_rounded;
      RoundedImageView avatarRounded =
          (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarRounded == null) {
        break missingId;
      }

      id = ViewIds.badge_text;
      TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // The root is cast a second time for rootView. Both casts are of one object, so rootView,
      // refreshRoot and drawerContent end up identical.
      return new RefreshListBinding((ConstraintLayout) rootView, emptyText, firstPanel, secondPanel,
          thirdPanel, tabTitle, divider, refreshRoot, refreshHeader, listTitle, recyclerList,
          leadingImage, trailingImage, footerPanel, roundedButton, refreshLayout, avatarImage,
          nameText, avatarRounded, badgeText);
    }
    // The exception names the first id in lookup order that was not found, by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
