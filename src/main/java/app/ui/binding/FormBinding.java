/*
 * Turns an inflated form layout into one object that holds typed references to its
 * ConstraintLayout root and fifteen required child views. The inflate overloads create the view
 * tree without attaching it, add it to a parent when asked, and pass it to bind. bind can also be
 * called directly on a tree inflated elsewhere. It resolves each id in a fixed order and either
 * builds the binding from all the results or throws, so a constructed instance never holds a null
 * view.
 */
package app.ui.binding;

import com.dormedex.app.R;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.base.CustomActionBar;

/**
 * Holds the views of the LayoutIds.H0 layout under a ConstraintLayout root: a title, three labels,
 * three inputs, two icons and the action bar, plus the two password inputs with their eye buttons
 * and the submit button, all required.
 */
public final class FormBinding implements ViewBinding {
  /**
   * This is the view that bind received, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final CustomActionBar actionBar;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final EditText pwd;

  @NonNull
  public final ImageView see;

  @NonNull
  public final EditText pwdAgan;

  @NonNull
  public final ImageView seeAgan;

  @NonNull
  public final TextView btn;

  /**
   * Stores the references as given and does no lookups or checks of its own. Callers that skip
   * bind must pass views from the same tree.
   */
  public FormBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
      @NonNull EditText searchInput, @NonNull CustomActionBar actionBar,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull EditText nameInput, @NonNull EditText emailInput, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull EditText pwd, @NonNull ImageView see, @NonNull EditText pwdAgan, @NonNull ImageView seeAgan, @NonNull TextView btn) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.searchInput = searchInput;
    this.actionBar = actionBar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.pwd = pwd;
    this.see = see;
    this.pwdAgan = pwdAgan;
    this.seeAgan = seeAgan;
    this.btn = btn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches the tree. A non-null
    // parent only lets the root's layout attributes resolve against it, and attaching happens by
    // hand below.
    View root = inflater.inflate(LayoutIds.H0, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // id is set before each lookup and not changed after a failure, so a break leaves this block
    // with the id that failed. Example: if the views for ViewIds.w and ViewIds.s0 are found but
    // the action bar is not, id holds ViewIds.I0 and the message names it.
    missingId: {
      id = ViewIds.w;
      // findChildViewById is generic, so the cast to TextView happens at this assignment. A view
      // with this id but of another type throws ClassCastException instead of taking the
      // missing-id path.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.s0;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.I0;
      CustomActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.k1;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.s1;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.i5;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ViewIds.B5;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = ViewIds.C5;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = ViewIds.l6;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.m6;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // From here on the ids come from R.id rather than ViewIds. Both are plain int ids and go
      // through the same lookup and the same error path.
      id = R.id.pwd;
      EditText pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      id = R.id.see;
      ImageView see = ViewBindings.findChildViewById(rootView, id);
      if (see == null) {
        break missingId;
      }

      id = R.id.pwdAgan;
      EditText pwdAgan = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgan == null) {
        break missingId;
      }

      id = R.id.seeAgan;
      ImageView seeAgan = ViewBindings.findChildViewById(rootView, id);
      if (seeAgan == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // This line is reached only when all fifteen lookups succeed. The root must be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new FormBinding((ConstraintLayout) rootView, titleText, searchInput, actionBar,
          labelOne, labelTwo, labelThree, nameInput, emailInput, leftIcon, rightIcon, pwd, see, pwdAgan, seeAgan, btn);
    }
    // getResourceName turns the int id into its full resource name, for example one ending in
    // id/pwd for R.id.pwd, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
