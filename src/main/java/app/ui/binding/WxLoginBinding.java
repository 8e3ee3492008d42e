/*
 * Exposes the login screen's root and its seven children as typed fields. Both inflate overloads
 * build activity_wx_login unattached, optionally add it to a parent, and hand the root to bind.
 * bind finds the children in a fixed order and builds the binding only when all exist, so every
 * field is non-null as the annotations state.
 */
package app.ui.binding;

import com.dormedex.app.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the login hub (activity_wx_login): the ways in, and the agreement check below them.
 */
public final class WxLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView logo;
  @NonNull
  public final TextView wechatLogin;
  @NonNull
  public final TextView phoneLogin;
  @NonNull
  public final TextView accountLogin;
  @NonNull
  public final TextView guestLogin;
  @NonNull
  public final CheckBox agreeCheck;
  @NonNull
  public final TextView agreementText;

  /**
   * Private, so bind is the only way to create a binding and none skips the lookups.
   */
  private WxLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
      @NonNull TextView wechatLogin, @NonNull TextView phoneLogin, @NonNull TextView accountLogin,
      @NonNull TextView guestLogin, @NonNull CheckBox agreeCheck, @NonNull TextView agreementText) {
    this.rootView = rootView;
    this.logo = logo;
    this.wechatLogin = wechatLogin;
    this.phoneLogin = phoneLogin;
    this.accountLogin = accountLogin;
    this.guestLogin = guestLogin;
    this.agreeCheck = agreeCheck;
    this.agreementText = agreementText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent; attachToParent false keeps
    // addView from running on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, which bind
    // and getRoot need; parent, when given, still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_wx_login, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, where a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logo;
      // Searches below the root only; the result type is inferred from the local, so a view of
      // another class under this id throws ClassCastException here.
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      id = R.id.wechatLogin;
      TextView wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) {
        break missingId;
      }
      id = R.id.phoneLogin;
      TextView phoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (phoneLogin == null) {
        break missingId;
      }
      id = R.id.accountLogin;
      TextView accountLogin = ViewBindings.findChildViewById(rootView, id);
      if (accountLogin == null) {
        break missingId;
      }
      id = R.id.guestLogin;
      TextView guestLogin = ViewBindings.findChildViewById(rootView, id);
      if (guestLogin == null) {
        break missingId;
      }
      id = R.id.agreeCheck;
      CheckBox agreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheck == null) {
        break missingId;
      }
      id = R.id.agreementText;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }
      // The root cast comes last; activity_wx_login must have a LinearLayout root.
      return new WxLoginBinding((LinearLayout) rootView, logo, wechatLogin, phoneLogin,
          accountLogin, guestLogin, agreeCheck, agreementText);
    }
    // id still holds the id that failed, e.g. R.id.agreeCheck when only the checkbox is missing
    // after logo through guestLogin were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
