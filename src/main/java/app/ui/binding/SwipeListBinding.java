/*
 * Gives typed access to the views of the layout inflated from LayoutIds.swipeList, whose
 * LinearLayout root holds a SwipeMenuRecyclerView together with LinearLayout, ImageView and
 * TextView children. inflateWithParent inflates the tree, attaches it when asked, and passes the
 * root to bind; inflate does this without a parent. EditFormBinding, RadioFilterBinding,
 * SettingsBinding and TagSelectBinding cast the root last, but this bind casts it before any
 * lookup. It then finds nine children in order and throws naming the first one missing.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aitsuki.swipe.SwipeMenuRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwipeListBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Receives the root itself in bind, so it and rootView are the same object; it is a different
     * view from llEmpty.
     */
    public final LinearLayout emptyContainer;
    public final ImageView iconImage;
    public final LinearLayout headerLayout;
    public final LinearLayout footerLayout;
    public final SwipeMenuRecyclerView recyclerView;
    /**
     * Found by ViewIds.hintText rather than an id of its own name; RadioFilterBinding looks up
     * that same constant for its hintText.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView countText;
    /** The create-robot button and the empty-list placeholder. */
    public final LinearLayout llAdd;
    public final LinearLayout llEmpty;

    /**
     * Assigns without checks; bind passes the same LinearLayout for the first two parameters.
     */
    public SwipeListBinding(LinearLayout rootView, LinearLayout emptyContainer, ImageView iconImage, LinearLayout headerLayout, LinearLayout footerLayout, SwipeMenuRecyclerView recyclerView, TextView titleText, TextView subtitleText, TextView countText, LinearLayout llAdd, LinearLayout llEmpty) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.llAdd = llAdd;
        this.llEmpty = llEmpty;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SwipeListBinding bind(View view) {
        // The cast runs first, so a root that is not a LinearLayout throws ClassCastException
        // before any child is searched; a missing child is only reported for a root of the right
        // type.
        LinearLayout linearLayout = (LinearLayout) view;
        // i always holds the id of the last lookup, so the error names the missing view
        int i = ViewIds.iconImage;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, i);
        if (iconImage != null) {
            i = ViewIds.headerLayout;
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (headerLayout != null) {
                i = ViewIds.footerLayout;
                LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (footerLayout != null) {
                    i = ViewIds.recyclerView;
                    SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) ViewBindings.findChildViewById(view, i);
                    if (recyclerView != null) {
                        i = ViewIds.hintText;
                        TextView titleText = (TextView) ViewBindings.findChildViewById(view, i);
                        if (titleText != null) {
                            i = ViewIds.listSubtitleText;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, i);
                            if (subtitleText != null) {
                                i = ViewIds.countText;
                                TextView countText = (TextView) ViewBindings.findChildViewById(view, i);
                                if (countText != null) {
                                    i = ViewIds.llAdd;
                                    LinearLayout llAdd = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (llAdd != null) {
                                        i = ViewIds.llEmpty;
                                        LinearLayout llEmpty = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                        if (llEmpty != null) {
                                    // Reached only when all nine lookups succeed; the single cast
                                    // root fills both rootView and emptyContainer.
                                    return new SwipeListBinding(linearLayout, linearLayout, iconImage, headerLayout, footerLayout, recyclerView, titleText, subtitleText, countText, llAdd, llEmpty);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: without recyclerView, i is ViewIds.recyclerView here and the five ids after it
        // are never searched. The message comes from getResourceName, which throws
        // Resources.NotFoundException for an id with no resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static SwipeListBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static SwipeListBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent stays false on this call, so inflate returns the new root for bind rather
        // than parent; addView below attaches it when requested.
        View root = inflater.inflate(LayoutIds.swipeList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
