/*
 * Binds the LayoutIds.p layout into one object with typed references to its LinearLayout root and
 * twelve required children. inflate inflates without attaching, adds the tree to parent when
 * asked, and calls bind. bind looks up the ids in a fixed order and builds the binding only when
 * all are found. Otherwise it throws a NullPointerException naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.base.CustomActionBar;

/**
 * Holds the views of the LayoutIds.p layout: a title, an action bar, five texts and five page rows under a
 * LinearLayout root.
 */
public final class TextGridBinding implements ViewBinding {
  /**
   * getRoot returns this view, and bind uses it as the search root for every lookup.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CustomActionBar actionBar;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView userProtocol;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView operatorPolicy;

  @NonNull
  public final TextView appPermissions;

  @NonNull
  public final TextView otherInfo;

  /**
   * The argument order matches the lookup order in bind. Eleven of the parameters are TextViews,
   * so swapping two of them still compiles but binds the wrong views.
   */
  public TextGridBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull CustomActionBar actionBar, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView userProtocol, @NonNull TextView privacyPolicy, @NonNull TextView operatorPolicy, @NonNull TextView appPermissions, @NonNull TextView otherInfo) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionBar = actionBar;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.userProtocol = userProtocol;
    this.privacyPolicy = privacyPolicy;
    this.operatorPolicy = operatorPolicy;
    this.appPermissions = appPermissions;
    this.otherInfo = otherInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.p, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextGridBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Example trace: if every lookup before R.id.privacyPolicy succeeds but that one fails, id
    // holds R.id.privacyPolicy at the break. The three lookups after it are skipped, and the
    // message ends with that id's resource name.
    missingId: {
      id = ViewIds.h;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.I0;
      CustomActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.g5;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.h5;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.p5;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.Y8;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ViewIds.d9;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // From here on the ids are R.id constants and the earlier ones are ViewIds. The lookups
      // treat both alike.
      id = R.id.userProtocol;
      TextView userProtocol = ViewBindings.findChildViewById(rootView, id);
      if (userProtocol == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.operatorPolicy;
      TextView operatorPolicy = ViewBindings.findChildViewById(rootView, id);
      if (operatorPolicy == null) {
        break missingId;
      }

      id = R.id.appPermissions;
      TextView appPermissions = ViewBindings.findChildViewById(rootView, id);
      if (appPermissions == null) {
        break missingId;
      }

      id = R.id.otherInfo;
      TextView otherInfo = ViewBindings.findChildViewById(rootView, id);
      if (otherInfo == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the children were
      // already found.
      return new TextGridBinding((LinearLayout) rootView, titleText, actionBar, firstText,
          secondText, thirdText, fourthText, fifthText, userProtocol, privacyPolicy, operatorPolicy, appPermissions, otherInfo);
    }
    // getResourceName gives the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
