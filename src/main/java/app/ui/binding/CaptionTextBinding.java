/*
 * Wraps a layout whose root is the only bound view: bind casts that root to AppCompatTextView and
 * stores the same object as both rootView and captionText. inflate builds the tree from
 * LayoutIds.captionText, attaches it to parent when asked, and returns what bind builds.
 */
package app.ui.binding;

import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class CaptionTextBinding implements ViewBinding {
    public final AppCompatTextView rootView;
    public final AppCompatTextView captionText;

    public CaptionTextBinding(AppCompatTextView rootView, AppCompatTextView captionText) {
        this.rootView = rootView;
        this.captionText = captionText;
    }

    @Override
    public AppCompatTextView getRoot() {
        return this.rootView;
    }

    public static CaptionTextBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other view type throws ClassCastException on this cast, after the null
        // check above has already passed.
        AppCompatTextView appCompatTextView = (AppCompatTextView) view;
        return new CaptionTextBinding(appCompatTextView, appCompatTextView);
    }

    public static CaptionTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.captionText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
