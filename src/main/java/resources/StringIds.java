/*
 * Keeps int values in two runs of static fields, stringLow A–Z and stringHigh A–N, inside an
 * abstract class. Because the fields are not final, they are read at run time instead of being
 * inlined, and any code may overwrite them.
 */
package resources;

public abstract class StringIds {

    /**
     * Low values ascend with the letter suffix and never repeat.
     */
    public static int stringLowA = 2131951689;
    public static int stringLowB = 2131951702;
    public static int stringLowC = 2131951703;
    public static int stringLowD = 2131951704;
    public static int stringLowE = 2131951712;
    public static int stringLowF = 2131951781;
    public static int stringLowG = 2131951835;
    public static int stringLowH = 2131952031;
    public static int stringLowI = 2131952032;
    public static int stringLowJ = 2131952033;
    public static int stringLowK = 2131952034;
    public static int stringLowL = 2131952039;
    public static int stringLowM = 2131952040;
    public static int stringLowN = 2131952041;
    public static int stringLowO = 2131952044;
    public static int stringLowP = 2131952046;
    public static int stringLowQ = 2131952047;
    public static int stringLowR = 2131952048;
    public static int stringLowS = 2131952049;
    public static int stringLowT = 2131952050;
    public static int stringLowU = 2131952051;
    public static int stringLowV = 2131952052;
    public static int stringLowW = 2131952053;
    public static int stringLowX = 2131952054;
    public static int stringLowY = 2131952055;
    public static int stringLowZ = 2131952056;

    /**
     * High values continue upward, and every High value is larger than every Low one. stringLowP
     * through stringHighB are consecutive integers, so stringHighA is exactly one above
     * stringLowZ.
     */
    public static int stringHighA = 2131952057;
    public static int stringHighB = 2131952058;
    public static int stringHighC = 2131952060;
    public static int stringHighD = 2131952062;
    public static int stringHighE = 2131952066;
    public static int stringHighF = 2131952067;
    public static int stringHighG = 2131952068;
    public static int stringHighH = 2131952069;
    public static int stringHighI = 2131952070;
    public static int stringHighJ = 2131952071;
    public static int stringHighK = 2131952072;
    public static int stringHighL = 2131952073;
    public static int stringHighM = 2131952121;
    public static int stringHighN = 2131952203;
}
