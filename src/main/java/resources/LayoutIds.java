/*
 * Twenty-one static int fields, layoutA to layoutU, hold literal values in an abstract class. They
 * are not final, so reads are not inlined at compile time and any code can reassign them.
 */
package resources;

public abstract class LayoutIds {
    /**
     * Values rise with the letter suffix, with no repeats.
     */
    public static int layoutA = 2131558461;
    public static int layoutB = 2131558472;
    public static int layoutC = 2131558473;
    public static int layoutD = 2131558474;
    public static int layoutE = 2131558556;
    public static int layoutF = 2131558557;
    public static int layoutG = 2131558558;
    public static int layoutH = 2131558560;
    public static int layoutI = 2131558561;
    public static int layoutJ = 2131558562;
    public static int layoutK = 2131558571;
    public static int layoutL = 2131558572;
    public static int layoutM = 2131558573;
    public static int layoutN = 2131558575;
    public static int layoutO = 2131558577;
    public static int layoutP = 2131558580;
    public static int layoutQ = 2131558581;
    public static int layoutR = 2131558586;
    public static int layoutS = 2131558587;
    public static int layoutT = 2131558593;
    public static int layoutU = 2131558594;


}
