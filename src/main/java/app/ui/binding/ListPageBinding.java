/*
 * Binds an already inflated list page root through bind alone: eight children are looked up by id,
 * the root is cast and used as both rootView and body, and the constructor keeps them all in final
 * fields. Some fields differ from their ids, line from img_line and left from recycler_left, so a
 * layout change has to be matched by id rather than by field name. The first absent id ends bind
 * with a NullPointerException naming it.
 */
package app.ui.binding;

import app.resources.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout body;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RecyclerView left;

    @NonNull
    public final ImageView line;

    @NonNull
    public final RecyclerView othersTitleTabLayout;

    @NonNull
    public final TextView room;

    @NonNull
    public final TextView timed;

    @NonNull
    public final TextView titleGrid;

    /**
     * Parameters run in bind's lookup order, with body after the two images, unlike the field
     * order; rootView and body get the same object.
     */
    public ListPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView line,
            @NonNull ImageView image, @NonNull LinearLayout body, @NonNull View divider,
            @NonNull RecyclerView left, @NonNull RecyclerView othersTitleTabLayout,
            @NonNull TextView room, @NonNull TextView timed, @NonNull TextView titleGrid) {
        this.rootView = rootView;
        this.line = line;
        this.image = image;
        this.body = body;
        this.divider = divider;
        this.left = left;
        this.othersTitleTabLayout = othersTitleTabLayout;
        this.room = room;
        this.timed = timed;
        this.titleGrid = titleGrid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListPageBinding bind(@NonNull View rootView) {
        int id = ViewIds.img_line;
        ImageView line = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (line != null) {
            id = ViewIds.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                // Cast after the two image lookups because the root cannot be found among its own
                // children; a root that is not a LinearLayout fails here with ClassCastException.
                LinearLayout body = (LinearLayout) rootView;
                id = ViewIds.divider;
                // divider is accepted as any View type.
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    id = ViewIds.recycler_left;
                    RecyclerView left = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (left != null) {
                        id = ViewIds.others_title_tab_layout;
                        // others_title_tab_layout is cast to RecyclerView, so the layout must use
                        // a RecyclerView under this id.
                        RecyclerView othersTitleTabLayout = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (othersTitleTabLayout != null) {
                            id = ViewIds.room;
                            TextView room = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (room != null) {
                                id = ViewIds.timed;
                                TextView timed = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (timed != null) {
                                    id = ViewIds.title_grid;
                                    TextView titleGrid = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (titleGrid != null) {
                                        return new ListPageBinding(body, line, image, body, divider,
                                                left, othersTitleTabLayout, room, timed, titleGrid);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout without timed passes six lookups and then reports timed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
