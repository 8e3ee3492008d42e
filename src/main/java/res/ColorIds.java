package res;

import com.dormedex.app.R;

/**
 * Named colour ids; each field is the aapt-generated R field of the same resource.
 */
public abstract class ColorIds {

    public static int border = R.color.border;
    public static int borderSoft = R.color.borderSoft;
    public static int codeBackground = R.color.codeBackground;
    public static int foreground = R.color.foreground;
    public static int primary = R.color.primary;
    public static int secondary = R.color.secondary;
    public static int tableBackground = R.color.tableBackground;
}
