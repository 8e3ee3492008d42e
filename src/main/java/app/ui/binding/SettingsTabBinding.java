/*
 * Holds typed references to the settings_tab layout: a header with avatar, name and mobile texts,
 * and four text rows, all under a LinearLayout root. The inflate overloads inflate the layout
 * detached, attach it on request and call bind. bind looks up eight children by id and fails on
 * the first one absent. Field names differ from their ids: settingsTabHeader fills headerLayout,
 * settingsTabAvatar fills avatarImage, and so on in order.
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
 * Views of the settings tab (robotlist.SettingsFragment): the account header and one row per
 * settings screen.
 */
public final class SettingsTabBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout headerLayout;

  public final ImageView avatarImage;

  public final TextView nameText;

  public final TextView mobileText;

  public final TextView settingRow;

  public final TextView feedbackRow;

  public final TextView communityRow;

  public final TextView agreementRow;

  /**
   * The constructor is public and does no checks; bind supplies only views it has found.
   */
  public SettingsTabBinding(LinearLayout rootView, LinearLayout headerLayout,
      ImageView avatarImage, TextView nameText, TextView mobileText, TextView settingRow,
      TextView feedbackRow, TextView communityRow, TextView agreementRow) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.mobileText = mobileText;
    this.settingRow = settingRow;
    this.feedbackRow = feedbackRow;
    this.communityRow = communityRow;
    this.agreementRow = agreementRow;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout's own root even when a parent is given, which
    // is what bind expects. Attaching is then done explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is not found.
   */
  public static SettingsTabBinding bind(View rootView) {
    // No initial value is needed, because every break follows an assignment. The value read
    // afterwards names the failed lookup.
    int id;
    missingId: {
      id = R.id.settingsTabHeader;
      // A view with this id but of another type throws ClassCastException at this cast instead of
      // being reported as missing.
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.settingsTabAvatar;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.settingsTabName;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.settingsTabMobile;
      TextView mobileText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mobileText == null) {
        break missingId;
      }

      id = R.id.settingsTabSetting;
      TextView settingRow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingRow == null) {
        break missingId;
      }

      id = R.id.settingsTabFeedback;
      TextView feedbackRow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feedbackRow == null) {
        break missingId;
      }

      id = R.id.settingsTabCommunity;
      TextView communityRow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (communityRow == null) {
        break missingId;
      }

      id = R.id.settingsTabAgreement;
      TextView agreementRow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (agreementRow == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeeded. For instance, a layout without
      // settingsTabFeedback stops the chain right after settingRow, and the message ends in
      // id/settingsTabFeedback.
      return new SettingsTabBinding((LinearLayout) rootView, headerLayout, avatarImage, nameText,
          mobileText, settingRow, feedbackRow, communityRow, agreementRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
