/*
 * Exposes style resource ids as plain static int fields so callers can reach them through one
 * class. Each value is copied from the generated R class when this class is initialized.
 */
package app.resources;

import com.dormedex.app.R;

/**
 * Named style ids; each field is the aapt-generated R field of the same resource.
 */
public abstract class StyleIds {

    /**
     * These fields are neither final nor compile-time constants, so they cannot serve as switch
     * case labels. Any assignment to one changes the id that every later reader sees.
     */
    public static int ConfirmDialog = R.style.ConfirmDialog;
    public static int DIALOG_THEME = R.style.DIALOG_THEME;
    public static int DialogTheme = R.style.DialogTheme;
    public static int LIGHT_BACKGROUND = R.style.LIGHT_BACKGROUND;
    public static int confirmDialog = R.style.confirmDialog;
    public static int dialog = R.style.dialog;
    public static int dialogTheme = R.style.dialogTheme;
    public static int dialog_full_screen = R.style.dialog_full_screen;
    public static int dialog_style = R.style.dialog_style;
    public static int dialog_theme = R.style.dialog_theme;
    public static int fullScreenDialog = R.style.fullScreenDialog;
    public static int permission_dialog = R.style.permission_dialog;
}
