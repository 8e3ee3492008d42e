/*
 * Binds the edit form layout: inflate creates it from its layout id, bind checks six child views
 * in order, and the constructor keeps them in final fields with the root. The constructor also
 * copies each view into a second final field, so every alias refers to the identical object and no
 * second lookup happens. The root is cast and returned by getRoot. A missing child stops bind with
 * a NullPointerException that names the id being looked up at that moment.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormedex.app.base.CustomActionBar;
import com.dormedex.app.utils.RoundedImageView;
import com.dormedex.app.view.RoundedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditFormBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CustomActionBar actionbar;

    @NonNull
    public final RoundedTextView chipYellow;

    @NonNull
    public final EditText fmEd;

    @NonNull
    public final EditText fmEd100;

    @NonNull
    public final RoundedImageView imgUnit;

    @NonNull
    public final TextView tvSubmit;

    /**
     * The names CreateRobotActivity reads, each the same view as a field above: actionBar is
     * actionbar, hintText the chip, robotImage the avatar, confirmText the name input, inputText
     * the description input and create the submit button.
     */
    @NonNull
    public final CustomActionBar actionBar;

    @NonNull
    public final RoundedTextView hintText;

    @NonNull
    public final RoundedImageView robotImage;

    @NonNull
    public final EditText confirmText;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final TextView create;

    /**
     * Parameter order follows bind's lookup order, chip first, not the field order.
     */
    public EditFormBinding2(@NonNull LinearLayout rootView,
            @NonNull RoundedTextView chipYellow, @NonNull CustomActionBar actionbar,
            @NonNull EditText fmEd, @NonNull EditText fmEd100, @NonNull RoundedImageView imgUnit,
            @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.chipYellow = chipYellow;
        this.actionbar = actionbar;
        this.fmEd = fmEd;
        this.fmEd100 = fmEd100;
        this.imgUnit = imgUnit;
        this.tvSubmit = tvSubmit;
        // The aliases are set from the same arguments, so they cannot point at views other than
        // the originals, and every field stays final.
        this.actionBar = actionbar;
        this.hintText = chipYellow;
        this.robotImage = imgUnit;
        this.confirmText = fmEd;
        this.inputText = fmEd100;
        this.create = tvSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no container layout params until it
        // is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, is used only for layout params; attaching is done separately so that
        // bind always receives the inflated root rather than the parent.
        View root = inflater.inflate(LayoutIds.edit_form, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since it is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditFormBinding2 bind(@NonNull View rootView) {
        // Lookups run from chip_yellow to tv_submit; id is overwritten before each, so the throw
        // at the end reports the first absent view, for example fm_ed100 when the chip, the action
        // bar and fm_ed exist.
        int id = ViewIds.chip_yellow;
        RoundedTextView chipYellow = (RoundedTextView) ViewBindings.findChildViewById(rootView, id);
        if (chipYellow != null) {
            id = ViewIds.actionbar;
            CustomActionBar actionbar = (CustomActionBar) ViewBindings.findChildViewById(rootView, id);
            if (actionbar != null) {
                id = ViewIds.fm_ed;
                EditText fmEd = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (fmEd != null) {
                    id = ViewIds.fm_ed100;
                    EditText fmEd100 = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (fmEd100 != null) {
                        id = ViewIds.img_unit;
                        RoundedImageView imgUnit = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imgUnit != null) {
                            id = ViewIds.tv_submit;
                            TextView tvSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvSubmit != null) {
                                // The root cast happens last, so a root that is not a LinearLayout
                                // is detected only after all six children are found.
                                return new EditFormBinding2((LinearLayout) rootView, chipYellow,
                                        actionbar, fmEd, fmEd100, imgUnit, tvSubmit);
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
