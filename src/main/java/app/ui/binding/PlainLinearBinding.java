/*
 * Binds a layout that is a lone LinearLayout: bind takes the inflated root, rejects null with a
 * NullPointerException named rootView, and stores the cast result as both rootView and
 * contentLayout.
 */
package app.ui.binding;

import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class PlainLinearBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout contentLayout;

    public PlainLinearBinding(LinearLayout rootView, LinearLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static PlainLinearBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a LinearLayout fails here with ClassCastException; there are no child
        // lookups, so this cast is the only check on the layout.
        LinearLayout linearLayout = (LinearLayout) view;
        return new PlainLinearBinding(linearLayout, linearLayout);
    }

    public static PlainLinearBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.plainLinear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
