/*
 * Wraps an already inflated banner root and its three children; there is no inflate here, so
 * callers pass a root from elsewhere to bind. bind finds the two images and the text by id and
 * uses the root itself as body. The constructor also stores each view under a second name, so both
 * names reach one object and a change made through either shows in the other.
 */
package app.ui.binding;

import app.resources.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout body;

    @NonNull
    public final ImageView imgLeft;

    @NonNull
    public final ImageView imgRight;

    @NonNull
    public final TextView textmsg;

    /**
     * The names the home chat tab reads for the views above: the web-page reading row is the
     * banner itself, its icon imgLeft, its text textmsg and its clear button imgRight.
     */
    @NonNull
    public final LinearLayout layoutHttpRead;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView clearIcon;

    /**
     * bind passes the same root object for rootView and body.
     */
    public BannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLeft,
            @NonNull ImageView imgRight, @NonNull LinearLayout body, @NonNull TextView textmsg) {
        this.rootView = rootView;
        this.imgLeft = imgLeft;
        this.imgRight = imgRight;
        this.body = body;
        this.textmsg = textmsg;
        this.layoutHttpRead = body;
        this.icon = imgLeft;
        this.hintText = textmsg;
        this.clearIcon = imgRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerBinding bind(@NonNull View rootView) {
        int id = ViewIds.img_left;
        ImageView imgLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imgLeft != null) {
            id = ViewIds.img_right;
            ImageView imgRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgRight != null) {
                // The root is cast here rather than looked up, because findChildViewById searches
                // only its children; a root that is not a LinearLayout fails with
                // ClassCastException only once imgLeft and imgRight are found.
                LinearLayout body = (LinearLayout) rootView;
                id = ViewIds.text_msg;
                TextView textmsg = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textmsg != null) {
                    return new BannerBinding(body, imgLeft, imgRight, body, textmsg);
                }
            }
        }
        // id holds the last id tried, for example text_msg when both images were found but the
        // text was not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
