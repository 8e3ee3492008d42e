/*
 * Gives typed access to the views of the layout inflated from LayoutIds.tagSelect: a
 * ConstraintLayout root with an ImageView, an EditText, a ConstraintLayout, three TagFlowLayout
 * views, a TextView and a NestedScrollView. inflate builds the tree, attaches it to parent when
 * asked, and passes the root to bind. bind finds the eight children in order and either builds the
 * binding or throws naming the first missing id.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.zhy.view.flowlayout.TagFlowLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TagSelectBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView coverImage;
    public final EditText searchInput;
    /**
     * Filled from ViewIds.topBar, the constant SettingsBinding looks up as a CustomActionBar; here
     * the same id has to resolve to a ConstraintLayout, since each bind casts to its own expected
     * type.
     */
    public final ConstraintLayout filterContainer;
    public final TagFlowLayout tagLayoutOne;
    public final TagFlowLayout tagLayoutTwo;
    public final TagFlowLayout tagLayoutThree;
    /**
     * Filled from ViewIds.statusText, the same constant EditFormBinding uses for its submitText.
     */
    public final TextView emptyText;
    public final NestedScrollView scrollView;

    /**
     * Stores each view without checks; bind is the shown caller, and it ensures none is null.
     */
    public TagSelectBinding(ConstraintLayout rootView, ImageView coverImage, EditText searchInput, ConstraintLayout filterContainer, TagFlowLayout tagLayoutOne, TagFlowLayout tagLayoutTwo, TagFlowLayout tagLayoutThree, TextView emptyText, NestedScrollView scrollView) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.searchInput = searchInput;
        this.filterContainer = filterContainer;
        this.tagLayoutOne = tagLayoutOne;
        this.tagLayoutTwo = tagLayoutTwo;
        this.tagLayoutThree = tagLayoutThree;
        this.emptyText = emptyText;
        this.scrollView = scrollView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Checks the children in field order and stops at the first one that findChildViewById returns
     * as null. A child of another widget type fails its cast with ClassCastException.
     */
    public static TagSelectBinding bind(View view) {
        // i always holds the id of the last lookup, so the error names the missing view
        int i = ViewIds.tagCoverImage;
        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, i);
        if (coverImage != null) {
            i = ViewIds.searchInput;
            EditText searchInput = (EditText) ViewBindings.findChildViewById(view, i);
            if (searchInput != null) {
                i = ViewIds.topBar;
                ConstraintLayout filterContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (filterContainer != null) {
                    i = ViewIds.tagLayoutOne;
                    // The three TagFlowLayout lookups run in the order one, two, three; with two
                    // of them missing, the message names the lower-numbered one.
                    TagFlowLayout tagLayoutOne = (TagFlowLayout) ViewBindings.findChildViewById(view, i);
                    if (tagLayoutOne != null) {
                        i = ViewIds.tagLayoutTwo;
                        TagFlowLayout tagLayoutTwo = (TagFlowLayout) ViewBindings.findChildViewById(view, i);
                        if (tagLayoutTwo != null) {
                            i = ViewIds.tagLayoutThree;
                            TagFlowLayout tagLayoutThree = (TagFlowLayout) ViewBindings.findChildViewById(view, i);
                            if (tagLayoutThree != null) {
                                i = ViewIds.statusText;
                                TextView emptyText = (TextView) ViewBindings.findChildViewById(view, i);
                                if (emptyText != null) {
                                    i = ViewIds.tagScrollView;
                                    NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
                                    if (scrollView != null) {
                                        // The root is cast to ConstraintLayout only here, after
                                        // all eight children are found, so a wrong root type shows
                                        // up as ClassCastException.
                                        return new TagSelectBinding((ConstraintLayout) view, coverImage, searchInput, filterContainer, tagLayoutOne, tagLayoutTwo, tagLayoutThree, emptyText, scrollView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the view for emptyText is missing, i is ViewIds.statusText here and
        // scrollView was never searched; getResourceName throws Resources.NotFoundException if i
        // names no resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static TagSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the new root, not parent, comes back for bind;
        // parent still supplies layout params.
        View root = inflater.inflate(LayoutIds.tagSelect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
