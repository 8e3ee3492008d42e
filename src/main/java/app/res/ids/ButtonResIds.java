/*
 * Holds two integer resource identifiers, set once in the static initializer.
 */
package app.res.ids;

public abstract class ButtonResIds {
    public static int buttonBackgroundId;
    public static int buttonTextId;

    static {
        buttonBackgroundId = 2131099694;
        buttonTextId = 2131099695;
    }
}
