/*
 * Holds the key under which setViewOwner tags a View with its owner.
 */
package lifecycle;

public abstract class ResourceIds {
    public static int viewTagId = 2131362964;
}
