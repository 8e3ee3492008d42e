/*
 * Inflates activity_login and holds its root LinearLayout with fifteen child views: backButton,
 * the two tab labels and underlineView, smsPanel with phoneInput, smsCodeInput and getCode,
 * pwdPanel with accountInput, pwd and see, then agreeCheck, agreementText and login. Both inflate
 * overloads end in bind, which looks each child up in field order and returns a binding only if
 * all of them are present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormedex.app.R;

/**
 * Binding of activity_login (LoginActivity): SMS and password tabs with their panels, the agreement
 * check and the login button.
 */
public final class LoginBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView backButton;
  public final TextView tabSms;
  public final TextView tabPwd;
  /**
   * Typed as a plain View, so a view of any class with this id satisfies bind.
   */
  public final View underlineView;
  public final LinearLayout smsPanel;
  public final EditText phoneInput;
  public final EditText smsCodeInput;
  public final TextView getCode;
  public final LinearLayout pwdPanel;
  public final EditText accountInput;
  public final EditText pwd;
  public final ImageView see;
  public final ImageView agreeCheck;
  public final TextView agreementText;
  public final TextView login;

  /**
   * Stores the views as given without checks; bind is what guarantees that none is null.
   */
  public LoginBinding(LinearLayout rootView, ImageView backButton, TextView tabSms, TextView tabPwd,
      View underlineView, LinearLayout smsPanel, EditText phoneInput, EditText smsCodeInput, TextView getCode,
      LinearLayout pwdPanel, EditText accountInput, EditText pwd, ImageView see, ImageView agreeCheck,
      TextView agreementText, TextView login) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.tabSms = tabSms;
    this.tabPwd = tabPwd;
    this.underlineView = underlineView;
    this.smsPanel = smsPanel;
    this.phoneInput = phoneInput;
    this.smsCodeInput = smsCodeInput;
    this.getCode = getCode;
    this.pwdPanel = pwdPanel;
    this.accountInput = accountInput;
    this.pwd = pwd;
    this.see = see;
    this.agreeCheck = agreeCheck;
    this.agreementText = agreementText;
    this.login = login;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is added at most once, by hand; the parent still supplies
    // its layout params, and attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static LoginBinding bind(View rootView) {
    // id is set before each lookup and left unchanged on a break, so the message names the first
    // missing view in field order: with pwd and login both absent, it names pwd.
    int id = 0;
    missing: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missing;
      }
      id = R.id.tabSms;
      TextView tabSms = ViewBindings.findChildViewById(rootView, id);
      if (tabSms == null) {
        break missing;
      }
      id = R.id.tabPwd;
      TextView tabPwd = ViewBindings.findChildViewById(rootView, id);
      if (tabPwd == null) {
        break missing;
      }
      id = R.id.underlineView;
      View underlineView = ViewBindings.findChildViewById(rootView, id);
      if (underlineView == null) {
        break missing;
      }
      id = R.id.smsPanel;
      LinearLayout smsPanel = ViewBindings.findChildViewById(rootView, id);
      if (smsPanel == null) {
        break missing;
      }
      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missing;
      }
      id = R.id.smsCodeInput;
      EditText smsCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeInput == null) {
        break missing;
      }
      id = R.id.getCode;
      TextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missing;
      }
      id = R.id.pwdPanel;
      LinearLayout pwdPanel = ViewBindings.findChildViewById(rootView, id);
      if (pwdPanel == null) {
        break missing;
      }
      id = R.id.accountInput;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missing;
      }
      id = R.id.pwd;
      EditText pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missing;
      }
      id = R.id.see;
      ImageView see = ViewBindings.findChildViewById(rootView, id);
      if (see == null) {
        break missing;
      }
      id = R.id.agreeCheck;
      ImageView agreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheck == null) {
        break missing;
      }
      id = R.id.agreementText;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missing;
      }
      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missing;
      }
      // Reached only when all fifteen lookups found a view; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new LoginBinding((LinearLayout) rootView, backButton, tabSms, tabPwd, underlineView, smsPanel,
          phoneInput, smsCodeInput, getCode, pwdPanel, accountInput, pwd, see, agreeCheck, agreementText, login);
    }
    // getResourceName turns the stored id into its package:type/name form for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
