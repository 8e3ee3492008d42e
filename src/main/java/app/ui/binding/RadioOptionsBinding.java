/*
 * Binds the LayoutIds.o layout into one object: a ConstraintLayout root holding an action bar and
 * a RadioGroup with three CustomRadioButton options. inflate creates the tree detached, attaches
 * it by hand when asked, and calls bind. bind resolves the children in order and throws, naming
 * the first id it cannot find.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.base.CustomActionBar;
import com.dormedex.app.utils.CustomRadioButton;

public final class RadioOptionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * This holds the same object as rootLayout, because bind passes the root view for both. Changes
   * made through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CustomActionBar actionBar;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final CustomRadioButton firstOption;

  @NonNull
  public final CustomRadioButton secondOption;

  @NonNull
  public final CustomRadioButton thirdOption;

  public RadioOptionsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull CustomActionBar actionBar,
      @NonNull RadioGroup optionGroup, @NonNull CustomRadioButton firstOption,
      @NonNull CustomRadioButton secondOption, @NonNull CustomRadioButton thirdOption) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.actionBar = actionBar;
    this.optionGroup = optionGroup;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioOptionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // This view is taken from the root itself rather than looked up, so it can never be missing.
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.I0;
      CustomActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.F5;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = ViewIds.themeDark;
      // Each option is searched from the root, not from optionGroup. bind therefore finds the
      // buttons anywhere under the root and never checks that they sit inside the group.
      CustomRadioButton firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = ViewIds.themeLight;
      CustomRadioButton secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = ViewIds.themeSystem;
      CustomRadioButton thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      // This line is reached only after the action bar, the group and all three options were
      // found. rootView is passed twice: once as the root and once as contentLayout.
      return new RadioOptionsBinding((ConstraintLayout) rootView, contentLayout, actionBar,
          optionGroup, firstOption, secondOption, thirdOption);
    }
    // id holds the lookup that failed last. For example, if ViewIds.themeLight is absent, it names
    // themeLight, and themeSystem is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
