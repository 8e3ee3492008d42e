/*
 * Holds a single integer resource identifier, assigned in a static initializer.
 */
package app.res.ids;

public abstract class MiscResIds {
    public static int miscId;

    static {
        miscId = 2131362962;
    }
}
