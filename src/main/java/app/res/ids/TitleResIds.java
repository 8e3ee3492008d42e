/*
 * Keeps one integer resource identifier, set in the class's static initializer.
 */
package app.res.ids;

public abstract class TitleResIds {
    public static int titleTextId;

    static {
        titleTextId = 2132017442;
    }
}
