/*
 * Holds one integer resource identifier, assigned in its static initializer.
 */
package app.res.ids;

public abstract class DialogResIds {
    public static int dialogLayoutId;

    static {
        dialogLayoutId = 2130968757;
    }
}
