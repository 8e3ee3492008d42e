/*
 * Groups int values as static fields in two runs, attrLow A–Z and attrHigh A–S, inside an abstract
 * class that holds nothing else. None of the fields is final, so the compiler does not inline them
 * and they cannot be switch case labels. Any code may also reassign one, which changes what every
 * later reader sees.
 */
package resources;

public abstract class AttrIds {

    /**
     * Low values ascend with the letter suffix from attrLowA to attrLowZ, and no two share a
     * value.
     */
    public static int attrLowA = 2130968643;
    public static int attrLowB = 2130968713;
    public static int attrLowC = 2130968715;
    public static int attrLowD = 2130968773;
    public static int attrLowE = 2130968803;
    public static int attrLowF = 2130968843;
    public static int attrLowG = 2130968844;
    public static int attrLowH = 2130968846;
    public static int attrLowI = 2130968862;
    public static int attrLowJ = 2130968871;
    public static int attrLowK = 2130968878;
    public static int attrLowL = 2130968884;
    public static int attrLowM = 2130969025;
    public static int attrLowN = 2130969027;
    public static int attrLowO = 2130969028;
    public static int attrLowP = 2130969029;
    public static int attrLowQ = 2130969031;
    public static int attrLowR = 2130969241;
    public static int attrLowS = 2130969242;
    public static int attrLowT = 2130969438;
    public static int attrLowU = 2130969439;
    public static int attrLowV = 2130969442;
    public static int attrLowW = 2130969452;
    public static int attrLowX = 2130969453;
    public static int attrLowY = 2130969460;
    public static int attrLowZ = 2130969474;

    /**
     * High values continue the ascending order, and each one is larger than every Low value, so
     * the Low/High split follows numeric order.
     */
    public static int attrHighA = 2130969517;
    public static int attrHighB = 2130969521;
    public static int attrHighC = 2130969523;
    public static int attrHighD = 2130969525;
    public static int attrHighE = 2130969526;
    public static int attrHighF = 2130969527;
    public static int attrHighG = 2130969532;
    public static int attrHighH = 2130969533;
    public static int attrHighI = 2130969535;
    public static int attrHighJ = 2130969538;
    public static int attrHighK = 2130969571;
    public static int attrHighL = 2130969639;
    public static int attrHighM = 2130969752;
    public static int attrHighN = 2130969842;
    public static int attrHighO = 2130969843;
    public static int attrHighP = 2130969932;
    public static int attrHighQ = 2130969962;
    public static int attrHighR = 2130969974;
    public static int attrHighS = 2130970022;

}
