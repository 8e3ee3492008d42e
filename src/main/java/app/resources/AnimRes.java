package app.resources;

import com.dormedex.app.R;

/**
 * Named animation ids; each field is the aapt-generated R field of the same resource.
 */
public abstract class AnimRes {

    public static int d = R.anim.d;
    public static int panelEnter = R.anim.panel_enter;
    public static int panelExit = R.anim.panel_exit;
    public static int slide_in_bottom = R.anim.slide_in_bottom;
    public static int slide_out_bottom = R.anim.slide_out_bottom;
}
