/*
 * Ten literal int fields, drawableA to drawableJ, ascending with the letter, plus smallIcon, which
 * copies R.drawable.small_icon. All are static and not final.
 */
package resources;

import com.dormedex.app.R;

public abstract class DrawableIds {

    public static int drawableA = 2131230917;
    public static int drawableB = 2131231189;
    public static int drawableC = 2131231191;
    public static int drawableD = 2131231199;
    public static int drawableE = 2131231200;
    public static int drawableF = 2131231201;
    public static int drawableG = 2131231210;
    public static int drawableH = 2131231211;
    public static int drawableI = 2131231213;
    public static int drawableJ = 2131231235;

    // Named ids, each the aapt-generated R field of the same resource.
    public static int smallIcon = R.drawable.small_icon;
}
