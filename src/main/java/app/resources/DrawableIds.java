package app.resources;

import com.dormedex.app.R;

/**
 * Named drawable ids; each field is the aapt-generated R field of the same resource.
 */
public abstract class DrawableIds {

    public static int messageIcon = R.drawable.message_icon;
}
