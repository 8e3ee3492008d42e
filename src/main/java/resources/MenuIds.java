/*
 * One static, non-final int field, menuA, holding a literal value.
 */
package resources;

public abstract class MenuIds {

    public static int menuA = 2131427381;

}
