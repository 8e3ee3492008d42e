/*
 * Gives typed access to the views of the layout inflated from LayoutIds.radioFilter: a
 * LinearLayout root, a LinearLayout child, a RadioGroup, three CustomRadioButton views and three
 * TextViews. inflate creates the tree, attaches it to parent when asked, and passes the root to
 * bind. bind finds the eight children in order and either builds the binding or throws naming the
 * first missing id.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormedex.app.utils.CustomRadioButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioFilterBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout sortContainer;
    public final TextView titleText;
    public final RadioGroup filterGroup;
    /**
     * The three options are looked up by their own ids like any other child; bind does not check
     * that they sit inside filterGroup.
     */
    public final CustomRadioButton optionOne;
    public final CustomRadioButton optionTwo;
    public final CustomRadioButton optionThree;
    public final TextView hintText;
    public final TextView footerText;

    /**
     * Stores the arguments without checks; bind is the only shown caller, and it supplies non-null
     * views.
     */
    public RadioFilterBinding(LinearLayout rootView, LinearLayout sortContainer, TextView titleText, RadioGroup filterGroup, CustomRadioButton optionOne, CustomRadioButton optionTwo, CustomRadioButton optionThree, TextView hintText, TextView footerText) {
        this.rootView = rootView;
        this.sortContainer = sortContainer;
        this.titleText = titleText;
        this.filterGroup = filterGroup;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Finds the children in field order and stops at the first one that findChildViewById returns
     * as null, so only the first missing view is reported. A child of another widget type fails its
     * cast with ClassCastException instead.
     */
    public static RadioFilterBinding bind(View view) {
        // i always holds the id of the last lookup, so the error names the missing view
        int i = ViewIds.sortContainer;
        LinearLayout sortContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (sortContainer != null) {
            i = ViewIds.filterTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, i);
            if (titleText != null) {
                i = ViewIds.filterGroup;
                RadioGroup filterGroup = (RadioGroup) ViewBindings.findChildViewById(view, i);
                if (filterGroup != null) {
                    i = ViewIds.optionOne;
                    CustomRadioButton optionOne = (CustomRadioButton) ViewBindings.findChildViewById(view, i);
                    if (optionOne != null) {
                        i = ViewIds.optionTwo;
                        CustomRadioButton optionTwo = (CustomRadioButton) ViewBindings.findChildViewById(view, i);
                        if (optionTwo != null) {
                            i = ViewIds.optionThree;
                            CustomRadioButton optionThree = (CustomRadioButton) ViewBindings.findChildViewById(view, i);
                            if (optionThree != null) {
                                // ViewIds.hintText is also the id SwipeListBinding searches for
                                // its titleText, so changing this constant affects both bindings.
                                i = ViewIds.hintText;
                                TextView hintText = (TextView) ViewBindings.findChildViewById(view, i);
                                if (hintText != null) {
                                    i = ViewIds.footerText;
                                    TextView footerText = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (footerText != null) {
                                        // The root is cast to LinearLayout only here, after all
                                        // eight lookups pass; a root of another type throws
                                        // ClassCastException instead of the missing-view message.
                                        return new RadioFilterBinding((LinearLayout) view, sortContainer, titleText, filterGroup, optionOne, optionTwo, optionThree, hintText, footerText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if optionTwo is absent, i is ViewIds.optionTwo here, and optionThree, hintText
        // and footerText were never searched. getResourceName throws Resources.NotFoundException
        // if i names no resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static RadioFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is the new root rather than
        // parent; parent only supplies layout params until addView below attaches the root.
        View root = inflater.inflate(LayoutIds.radioFilter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
