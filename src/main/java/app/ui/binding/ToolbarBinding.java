/*
 * Wraps an already inflated menu row so its root and delete row can be used as typed
 * LinearLayouts. bind checks the one required child and fails fast with its resource name. The
 * constructor is public, so callers that already hold both views can skip bind.
 */
package app.ui.binding;

import app.resources.ViewIds;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for popup_menu_layout, the robot row's long-press menu: containerLayout is the root,
 * contentLayout the delete row. Bound on a view RobotAdapter has inflated, so there is no inflate.
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final LinearLayout containerLayout;

    @NonNull public final LinearLayout contentLayout;

    public ToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLayout,
        @NonNull LinearLayout contentLayout) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.contentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            LinearLayout containerLayout = (LinearLayout) rootView;
            // Passes the same view as both rootView and containerLayout, so the two fields always
            // point at one object and getRoot returns it.
            return new ToolbarBinding(containerLayout, containerLayout, contentLayout);
        }
        // Reached only when contentLayout is absent, since id is set just once.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
