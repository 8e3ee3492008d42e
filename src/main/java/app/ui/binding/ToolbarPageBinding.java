/*
 * Binds the toolbar page layout: inflate builds it, bind finds ten children in order, and the
 * constructor keeps them with the root in final fields. The first six lookups use the ViewIds
 * constants in nested checks, the last four a flat block, and both paths end at the same throw.
 * The local id always holds the id being looked up, so the exception names the first child that is
 * absent.
 */
package app.ui.binding;

import com.dormedex.app.R;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormedex.app.base.CustomActionBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the toolbar page layout: a CustomActionBar and five TextViews, plus the four channel
 * rows of the community screen. The five labels use page_* IDs.
 */
public final class ToolbarPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CustomActionBar actionbar;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView labelCb;

    @NonNull
    public final TextView labelEd;

    @NonNull
    public final TextView labelSubmit;

    @NonNull
    public final TextView labelfff;

    @NonNull
    public final TextView wechat;

    @NonNull
    public final TextView wxgzh;

    @NonNull
    public final TextView douyin;

    @NonNull
    public final TextView xhs;

    /**
     * Parameters follow the lookup order, page_label before the action bar, which differs from the
     * field order.
     */
    public ToolbarPageBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
            @NonNull CustomActionBar actionbar, @NonNull TextView labelCb, @NonNull TextView labelEd,
            @NonNull TextView labelSubmit, @NonNull TextView labelfff, @NonNull TextView wechat, @NonNull TextView wxgzh, @NonNull TextView douyin, @NonNull TextView xhs) {
        this.rootView = rootView;
        this.label = label;
        this.actionbar = actionbar;
        this.labelCb = labelCb;
        this.labelEd = labelEd;
        this.labelSubmit = labelSubmit;
        this.labelfff = labelfff;
        this.wechat = wechat;
        this.wxgzh = wxgzh;
        this.douyin = douyin;
        this.xhs = xhs;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the root is left detached with no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so that inflate returns the page root, not the parent, for bind.
        View root = inflater.inflate(LayoutIds.toolbar_page, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarPageBinding bind(@NonNull View rootView) {
        // Example: if page_label through page_label_extra are found but douyin is missing, id is
        // douyin when the block is left and the message names it.
        int id = ViewIds.page_label;
        TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = ViewIds.actionbar;
            CustomActionBar actionbar = (CustomActionBar) ViewBindings.findChildViewById(rootView, id);
            if (actionbar != null) {
                id = ViewIds.page_label_cb;
                TextView labelCb = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (labelCb != null) {
                    id = ViewIds.page_label_ed;
                    TextView labelEd = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (labelEd != null) {
                        id = ViewIds.page_label_submit;
                        TextView labelSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (labelSubmit != null) {
                            id = ViewIds.page_label_extra;
                            // The view under page_label_extra is stored as labelfff.
                            TextView labelfff = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (labelfff != null) {
                                // The members added for their screen are looked up flat: a missing one breaks out to
                                // the throw below with its id.
                                missing: {
                                    id = R.id.wechat;
                                    // No cast here: the type is inferred from the local, and a
                                    // view of another kind throws ClassCastException at the
                                    // assignment.
                                    TextView wechat = ViewBindings.findChildViewById(rootView, id);
                                    if (wechat == null) {
                                        break missing;
                                    }
                                    id = R.id.wxgzh;
                                    TextView wxgzh = ViewBindings.findChildViewById(rootView, id);
                                    if (wxgzh == null) {
                                        break missing;
                                    }
                                    id = R.id.douyin;
                                    TextView douyin = ViewBindings.findChildViewById(rootView, id);
                                    if (douyin == null) {
                                        break missing;
                                    }
                                    id = R.id.xhs;
                                    TextView xhs = ViewBindings.findChildViewById(rootView, id);
                                    if (xhs == null) {
                                        break missing;
                                    }
                                    // Only reached after all ten lookups; the root is cast here,
                                    // so a root that is not a LinearLayout fails after every child
                                    // was found.
                                    return new ToolbarPageBinding((LinearLayout) rootView, label, actionbar,
                                            labelCb, labelEd, labelSubmit, labelfff, wechat, wxgzh, douyin, xhs);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached both when a nested check fails and by break missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
