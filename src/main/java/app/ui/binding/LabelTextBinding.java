/*
 * Wraps a single-view layout: the root inflated from LayoutIds.labelText is cast to
 * AppCompatTextView and stored twice, as rootView and labelText, so both fields always refer to
 * one object.
 */
package app.ui.binding;

import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class LabelTextBinding implements ViewBinding {
    public final AppCompatTextView rootView;
    public final AppCompatTextView labelText;

    public LabelTextBinding(AppCompatTextView rootView, AppCompatTextView labelText) {
        this.rootView = rootView;
        this.labelText = labelText;
    }

    @Override
    public AppCompatTextView getRoot() {
        return this.rootView;
    }

    public static LabelTextBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        AppCompatTextView appCompatTextView = (AppCompatTextView) view;
        return new LabelTextBinding(appCompatTextView, appCompatTextView);
    }

    public static LabelTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent shape the root's layout params,
        // and addView below does the attaching, so the inflated root rather than parent reaches
        // bind.
        View root = inflater.inflate(LayoutIds.labelText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
