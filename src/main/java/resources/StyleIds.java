/*
 * Sixteen static int fields, styleA to styleP, each hold a literal value in an abstract class.
 * None is final, so any code can reassign them.
 */
package resources;

public abstract class StyleIds {
    /**
     * Values ascend with the letter suffix, without duplicates.
     */
    public static int styleA = 2132017602;
    public static int styleB = 2132017745;
    public static int styleC = 2132017950;
    public static int styleD = 2132018018;
    public static int styleE = 2132018025;
    public static int styleF = 2132018026;
    public static int styleG = 2132018162;
    public static int styleH = 2132018203;
    public static int styleI = 2132018211;
    public static int styleJ = 2132018225;
    public static int styleK = 2132018235;
    public static int styleL = 2132018236;
    public static int styleM = 2132018243;
    public static int styleN = 2132018244;
    public static int styleO = 2132018303;
    public static int styleP = 2132018311;
}
