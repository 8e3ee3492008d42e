/*
 * Binds the LayoutIds.I0 layout into one object. It holds a LinearLayout root and nineteen
 * required children: an action bar, twelve TextViews, two Switches and four ConstraintLayout rows.
 * Control flows from inflate to bind to the constructor. bind checks the ids in a fixed order that
 * matches the constructor's parameters and throws at the first one not found, so the constructor
 * receives only found views from bind. All fields are final, so a binding describes one inflated
 * tree for its whole life.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.base.CustomActionBar;

public final class SettingsBinding2 implements ViewBinding {
  /**
   * This is the view that bind was given, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final CustomActionBar actionBar;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final Switch firstSwitch;

  @NonNull
  public final ConstraintLayout firstSwitchRow;

  @NonNull
  public final Switch secondSwitch;

  @NonNull
  public final TextView seventhLabel;

  @NonNull
  public final TextView eighthLabel;

  @NonNull
  public final TextView ninthLabel;

  @NonNull
  public final ConstraintLayout thirdRow;

  @NonNull
  public final TextView tenthLabel;

  @NonNull
  public final ConstraintLayout fourthRow;

  @NonNull
  public final TextView eleventhLabel;

  @NonNull
  public final ConstraintLayout fifthRow;

  @NonNull
  public final TextView twelfthLabel;

  /**
   * The parameter order mirrors the lookup order in bind and the argument list at its end. Because
   * the names are positional, swapping two arguments of the same type, such as two TextViews,
   * still compiles but binds the wrong views.
   */
  public SettingsBinding2(@NonNull LinearLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
      @NonNull CustomActionBar actionBar, @NonNull TextView fifthLabel,
      @NonNull TextView sixthLabel, @NonNull Switch firstSwitch,
      @NonNull ConstraintLayout firstSwitchRow, @NonNull Switch secondSwitch,
      @NonNull TextView seventhLabel, @NonNull TextView eighthLabel, @NonNull TextView ninthLabel,
      @NonNull ConstraintLayout thirdRow, @NonNull TextView tenthLabel,
      @NonNull ConstraintLayout fourthRow, @NonNull TextView eleventhLabel,
      @NonNull ConstraintLayout fifthRow, @NonNull TextView twelfthLabel) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.actionBar = actionBar;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.firstSwitch = firstSwitch;
    this.firstSwitchRow = firstSwitchRow;
    this.secondSwitch = secondSwitch;
    this.seventhLabel = seventhLabel;
    this.eighthLabel = eighthLabel;
    this.ninthLabel = ninthLabel;
    this.thirdRow = thirdRow;
    this.tenthLabel = tenthLabel;
    this.fourthRow = fourthRow;
    this.eleventhLabel = eleventhLabel;
    this.fifthRow = fifthRow;
    this.twelfthLabel = twelfthLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached with no parent layout params, so the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree here. A non-null parent only shapes layout params, and
    // one is required when attachToParent is true.
    View root = inflater.inflate(LayoutIds.I0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves this block with id holding the id that just failed. The return at its end
    // is reached only if no lookup failed.
    missingId: {
      id = ViewIds.a;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.d;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.x0;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ViewIds.y0;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // The action bar is the fifth lookup. If the four labels before it are found and this one is
      // absent, the message names ViewIds.I0 and none of the fourteen later lookups runs.
      id = ViewIds.I0;
      CustomActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.K0;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = ViewIds.P4;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = ViewIds.m5;
      // The cast to the platform Switch happens at this assignment. A view with this id but of
      // another widget class throws ClassCastException instead of taking the missing-id path.
      Switch firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = ViewIds.y5;
      // The row is typed as ConstraintLayout, so the layout must use that class or a subclass for
      // this id.
      ConstraintLayout firstSwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitchRow == null) {
        break missingId;
      }

      id = ViewIds.z5;
      Switch secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = ViewIds.s6;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = ViewIds.t6;
      TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      id = ViewIds.w6;
      TextView ninthLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninthLabel == null) {
        break missingId;
      }

      id = ViewIds.R6;
      ConstraintLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = ViewIds.S6;
      TextView tenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (tenthLabel == null) {
        break missingId;
      }

      id = ViewIds.a7;
      ConstraintLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = ViewIds.b7;
      TextView eleventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (eleventhLabel == null) {
        break missingId;
      }

      id = ViewIds.b9;
      ConstraintLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      id = ViewIds.d9;
      TextView twelfthLabel = ViewBindings.findChildViewById(rootView, id);
      if (twelfthLabel == null) {
        break missingId;
      }

      // This line is reached only when all nineteen views were found. They go to the constructor
      // in the same positional order in which they were looked up.
      return new SettingsBinding2((LinearLayout) rootView, firstLabel, secondLabel, thirdLabel,
          fourthLabel, actionBar, fifthLabel, sixthLabel, firstSwitch, firstSwitchRow, secondSwitch,
          seventhLabel, eighthLabel, ninthLabel, thirdRow, tenthLabel, fourthRow, eleventhLabel,
          fifthRow, twelfthLabel);
    }
    // getResourceName turns the failed int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
