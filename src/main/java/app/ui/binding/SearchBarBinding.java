/*
 * Binds the search_bar layout: a LinearLayout root with a CustomActionBar, two EditText fields, an
 * image and a text view. Besides the public fields, five getters return those same views under
 * other names, so callers can use either. inflate, with or without a parent, builds the tree and
 * calls bind. bind looks up the five children in order and throws naming the first id it cannot
 * find.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormedex.app.base.CustomActionBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final CustomActionBar actionBar;

    @NonNull public final EditText searchInput;

    @NonNull public final EditText filterInput;

    @NonNull public final ImageView iconView;

    @NonNull public final TextView textView;

    public SearchBarBinding(@NonNull LinearLayout rootView, @NonNull CustomActionBar actionBar,
        @NonNull EditText searchInput, @NonNull EditText filterInput,
        @NonNull ImageView iconView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.searchInput = searchInput;
        this.filterInput = filterInput;
        this.iconView = iconView;
        this.textView = textView;
    }

    /** The account screen reads the action bar as iconLeft. */
    @NonNull
    public CustomActionBar getIconLeft() {
        // Each getter here returns a field set in the constructor, so its result is the same view
        // the field holds.
        return actionBar;
    }

    /** The account input; the account screen reads it as etAccount. */
    @NonNull
    public EditText getEtAccount() {
        return searchInput;
    }

    /** The password input; the account screen reads it as pwd. */
    @NonNull
    public EditText getPwd() {
        return filterInput;
    }

    /** The show-password toggle; the account screen reads it as see. */
    @NonNull
    public ImageView getSee() {
        return iconView;
    }

    /** The login button; the account screen reads it as submit. */
    @NonNull
    public TextView getSubmit() {
        return textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the root is neither attached nor
        // given layout params from a parent, and addView is never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, as addView is called on it.
        View root = inflater.inflate(LayoutIds.search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        // id keeps the last requested view id for the error message
        int id;
        missingId: {
            // The action bar is looked up first, so it is the one reported if every child is
            // missing.
            id = ViewIds.actionBar;
            CustomActionBar actionBar = (CustomActionBar) ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = ViewIds.searchInput;
            EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ViewIds.filterInput;
            EditText filterInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (filterInput == null) {
                break missingId;
            }

            id = ViewIds.searchIcon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.tvLabel2;
            // ViewIds.tvLabel2 supplies the textView field, and through getSubmit the same view.
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The LinearLayout cast of the root runs only after all five lookups succeed.
            return new SearchBarBinding((LinearLayout) rootView, actionBar, searchInput, filterInput,
                    iconView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
