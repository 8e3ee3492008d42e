/*
 * Gives typed access to the views of the layout inflated from LayoutIds.editForm, each found once
 * by bind and kept in a final field. inflateWithParent inflates the layout, attaches the root to
 * parent when asked, and passes it to bind; inflate does the same with no parent. bind walks
 * nineteen children in a fixed order, first through a nested chain of ViewIds lookups and then
 * through a flat block of R.id lookups. It either returns a binding holding all of them or throws
 * a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import com.dormedex.app.R;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormedex.app.base.CustomActionBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor call in bind passes all twenty references by position, so a view added to the
 * layout needs a field, a constructor parameter and a lookup, each placed at the matching
 * position.
 */
public final class EditFormBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout headerContainer;
    public final TextView titleText;
    public final TextView subtitleText;
    public final EditText nameInput;
    public final TextView nameLabel;
    public final EditText contentInput;
    public final CardView cardContainer;
    public final TextView counterText;
    public final ImageButton closeButton;
    public final ImageView coverImage;
    /**
     * Filled from the lookup of ViewIds.statusText, not an id named after this field;
     * TagSelectBinding reads the same constant for its emptyText.
     */
    public final TextView submitText;
    public final CustomActionBar actionBar;

    /**
     * This and the six fields after it come from R.id constants in the flat part of bind, while
     * every child field above them uses ViewIds.
     */
    public final EditText contactInput;

    public final TextView textCount;

    public final FrameLayout imageContainer;

    public final ImageView imageView;

    public final ImageView deleteImage;

    public final TextView addImage;

    public final TextView submitButton;

    /**
     * Assigns every argument as given, with no null or type checks; only bind guarantees that all
     * nineteen children are non-null, so code that calls this constructor directly takes over that
     * duty.
     */
    public EditFormBinding(ConstraintLayout rootView, LinearLayout headerContainer, TextView titleText, TextView subtitleText, EditText nameInput, TextView nameLabel, EditText contentInput, CardView cardContainer, TextView counterText, ImageButton closeButton, ImageView coverImage, TextView submitText, CustomActionBar actionBar, EditText contactInput, TextView textCount, FrameLayout imageContainer, ImageView imageView, ImageView deleteImage, TextView addImage, TextView submitButton) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nameInput = nameInput;
        this.nameLabel = nameLabel;
        this.contentInput = contentInput;
        this.cardContainer = cardContainer;
        this.counterText = counterText;
        this.closeButton = closeButton;
        this.coverImage = coverImage;
        this.submitText = submitText;
        this.actionBar = actionBar;
        this.contactInput = contactInput;
        this.textCount = textCount;
        this.imageContainer = imageContainer;
        this.imageView = imageView;
        this.deleteImage = deleteImage;
        this.addImage = addImage;
        this.submitButton = submitButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Finds the twelve children in field order and stops at the first one that findChildViewById
     * returns as null; later ids are not checked. A child of another widget type fails its cast
     * with ClassCastException.
     */
    public static EditFormBinding bind(View view) {
        // i always holds the id of the last lookup, so the error names the missing view
        int i = ViewIds.headerContainer;
        // Nothing on view is cast or checked before the first lookup, so the root's type only
        // matters at the return statement further down.
        LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (headerContainer != null) {
            i = ViewIds.formTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, i);
            if (titleText != null) {
                i = ViewIds.formSubtitleText;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, i);
                if (subtitleText != null) {
                    i = ViewIds.nameInput;
                    EditText nameInput = (EditText) ViewBindings.findChildViewById(view, i);
                    if (nameInput != null) {
                        i = ViewIds.nameLabel;
                        TextView nameLabel = (TextView) ViewBindings.findChildViewById(view, i);
                        if (nameLabel != null) {
                            i = ViewIds.contentInput;
                            EditText contentInput = (EditText) ViewBindings.findChildViewById(view, i);
                            if (contentInput != null) {
                                i = ViewIds.cardContainer;
                                CardView cardContainer = (CardView) ViewBindings.findChildViewById(view, i);
                                if (cardContainer != null) {
                                    i = ViewIds.counterText;
                                    TextView counterText = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (counterText != null) {
                                        i = ViewIds.closeButton;
                                        ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(view, i);
                                        if (closeButton != null) {
                                            i = ViewIds.coverImage;
                                            ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (coverImage != null) {
                                                i = ViewIds.statusText;
                                                TextView submitText = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (submitText != null) {
                                                    i = ViewIds.actionBar;
                                                    // This is the twelfth and last nested lookup; from
                                                    // here on, a missing view leaves through the labeled
                                                    // block instead of an unmatched if.
                                                    CustomActionBar actionBar = (CustomActionBar) ViewBindings.findChildViewById(view, i);
                                                    if (actionBar != null) {
                                                        // The members added for their screen are looked up flat: a missing one breaks out to
                                                        // the throw below with its id.
                                                        missing: {
                                                            i = R.id.contactInput;
                                                            // No cast is written because findChildViewById is
                                                            // generic and infers EditText from the variable; a
                                                            // view of another type under this id still throws
                                                            // ClassCastException at this assignment.
                                                            EditText contactInput = ViewBindings.findChildViewById(view, i);
                                                            if (contactInput == null) {
                                                                break missing;
                                                            }
                                                            i = R.id.textCount;
                                                            TextView textCount = ViewBindings.findChildViewById(view, i);
                                                            if (textCount == null) {
                                                                // Example: a layout lacking both textCount and
                                                                // deleteImage stops here with i set to
                                                                // R.id.textCount, so the message names textCount and
                                                                // deleteImage is never searched.
                                                                break missing;
                                                            }
                                                            i = R.id.imageContainer;
                                                            FrameLayout imageContainer = ViewBindings.findChildViewById(view, i);
                                                            if (imageContainer == null) {
                                                                break missing;
                                                            }
                                                            i = R.id.imageView;
                                                            ImageView imageView = ViewBindings.findChildViewById(view, i);
                                                            if (imageView == null) {
                                                                break missing;
                                                            }
                                                            i = R.id.deleteImage;
                                                            ImageView deleteImage = ViewBindings.findChildViewById(view, i);
                                                            if (deleteImage == null) {
                                                                break missing;
                                                            }
                                                            i = R.id.addImage;
                                                            TextView addImage = ViewBindings.findChildViewById(view, i);
                                                            if (addImage == null) {
                                                                break missing;
                                                            }
                                                            i = R.id.submitButton;
                                                            TextView submitButton = ViewBindings.findChildViewById(view, i);
                                                            if (submitButton == null) {
                                                                break missing;
                                                            }
                                                            // Reached only when all nineteen lookups returned
                                                            // non-null. The root is cast to ConstraintLayout
                                                            // here, so a root of another type throws
                                                            // ClassCastException rather than the missing-view
                                                            // error.
                                                            return new EditFormBinding((ConstraintLayout) view, headerContainer, titleText, subtitleText, nameInput, nameLabel, contentInput, cardContainer, counterText, closeButton, coverImage, submitText, actionBar, contactInput, textCount, imageContainer, imageView, deleteImage, addImage, submitButton);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup, nested or flat. getResourceName turns i into its
        // package:type/entry name for the message and throws Resources.NotFoundException if i
        // names no resource; the NullPointerException is unchecked, so nothing forces callers to
        // handle a mismatch between layout and binding.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static EditFormBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's own layout_ attributes from the XML are not applied.
        return inflateWithParent(inflater, null, false);
    }

    public static EditFormBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false: passing true would make inflate return parent
        // instead of the new root, and bind must receive the root. The parent, when given, still
        // supplies layout params for the root.
        View root = inflater.inflate(LayoutIds.editForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
