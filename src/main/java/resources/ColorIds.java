/*
 * Six static, non-final int fields, colorA to colorF, whose values rise with the letter.
 */
package resources;

public abstract class ColorIds {

    public static int colorA = 2131099778;
    public static int colorB = 2131100372;
    public static int colorC = 2131100397;
    public static int colorD = 2131100424;
    public static int colorE = 2131100425;
    public static int colorF = 2131100428;

}
