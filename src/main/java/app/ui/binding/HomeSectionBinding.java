/*
 * Binds an already inflated home section; there is no inflate, so callers pass a root to bind.
 * bind walks twelve ids in a fixed order, reusing one local for the id in flight, and builds the
 * binding only when every child is present; otherwise it throws naming the missing id. The root is
 * not looked up but cast, and serves as both rootView and layoutContent, so those two fields are
 * one object.
 */
package app.ui.binding;

import app.resources.ViewIds;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormedex.app.view.RoundedLinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeSectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageGirlsMore;

    @NonNull
    public final ImageView imgHot;

    @NonNull
    public final ImageView imgHotMore;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final RoundedLinearLayout layoutRoundHome;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final View lineHome;

    @NonNull
    public final RecyclerView recyclerGirls;

    @NonNull
    public final HorizontalScrollView recyclerHot;

    @NonNull
    public final TextView textContent;

    @NonNull
    public final TextView textGirlsIntro;

    @NonNull
    public final TextView textMoney;

    @NonNull
    public final TextView textTag;

    /**
     * Parameters follow bind's lookup order; bind gives rootView and layoutContent the same root.
     */
    public HomeSectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageGirlsMore,
            @NonNull ImageView imgHot, @NonNull ImageView imgHotMore,
            @NonNull LinearLayout layoutContent, @NonNull RoundedLinearLayout layoutRoundHome,
            @NonNull LinearLayout ll, @NonNull View lineHome, @NonNull RecyclerView recyclerGirls,
            @NonNull HorizontalScrollView recyclerHot, @NonNull TextView textContent,
            @NonNull TextView textGirlsIntro, @NonNull TextView textMoney,
            @NonNull TextView textTag) {
        this.rootView = rootView;
        this.imageGirlsMore = imageGirlsMore;
        this.imgHot = imgHot;
        this.imgHotMore = imgHotMore;
        this.layoutContent = layoutContent;
        this.layoutRoundHome = layoutRoundHome;
        this.ll = ll;
        this.lineHome = lineHome;
        this.recyclerGirls = recyclerGirls;
        this.recyclerHot = recyclerHot;
        this.textContent = textContent;
        this.textGirlsIntro = textGirlsIntro;
        this.textMoney = textMoney;
        this.textTag = textTag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeSectionBinding bind(@NonNull View rootView) {
        int id = ViewIds.image_girls_more;
        ImageView imageGirlsMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageGirlsMore != null) {
            id = ViewIds.img_hot;
            ImageView imgHot = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgHot != null) {
                id = ViewIds.img_hot_more;
                ImageView imgHotMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imgHotMore != null) {
                    // The root is not looked up by id, because findChildViewById searches only its
                    // children; it is cast here, after three lookups, so a root of another type
                    // throws ClassCastException only once the three images were found.
                    LinearLayout layoutContent = (LinearLayout) rootView;
                    id = ViewIds.layout_round_home;
                    // layout_round_home must be a RoundedLinearLayout; a plain LinearLayout with
                    // that id would fail this cast.
                    RoundedLinearLayout layoutRoundHome = (RoundedLinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutRoundHome != null) {
                        id = ViewIds.ll;
                        LinearLayout ll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (ll != null) {
                            id = ViewIds.line_home;
                            // line_home is kept as a plain View, so any view type with that id is
                            // accepted.
                            View lineHome = ViewBindings.findChildViewById(rootView, id);
                            if (lineHome != null) {
                                id = ViewIds.recycler_girls;
                                // recycler_girls must be a RecyclerView, the type the field
                                // declares.
                                RecyclerView recyclerGirls = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (recyclerGirls != null) {
                                    id = ViewIds.recycler_hot;
                                    // Whatever the id's name, the layout must use a
                                    // HorizontalScrollView under recycler_hot; a RecyclerView with
                                    // this id would throw ClassCastException here.
                                    HorizontalScrollView recyclerHot = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                                    if (recyclerHot != null) {
                                        id = ViewIds.text_content;
                                        TextView textContent = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textContent != null) {
                                            id = ViewIds.text_girls_intro;
                                            TextView textGirlsIntro = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textGirlsIntro != null) {
                                                id = ViewIds.text_money;
                                                TextView textMoney = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (textMoney != null) {
                                                    // text_tag is the last lookup; reaching the
                                                    // constructor means all twelve children exist.
                                                    id = ViewIds.text_tag;
                                                    TextView textTag = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (textTag != null) {
                                                        // layoutContent is passed twice, filling rootView
                                                        // and layoutContent with the same view.
                                                        return new HomeSectionBinding(layoutContent,
                                                                imageGirlsMore, imgHot, imgHotMore,
                                                                layoutContent, layoutRoundHome, ll,
                                                                lineHome, recyclerGirls, recyclerHot,
                                                                textContent, textGirlsIntro, textMoney,
                                                                textTag);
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
        // id holds whichever lookup failed; with every view but text_money present, for example,
        // the message names text_money.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
