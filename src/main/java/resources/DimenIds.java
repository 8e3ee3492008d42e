/*
 * Holds int values in two runs of static fields, dimenLow A–Z and dimenHigh A–Z, in an abstract
 * class with nothing but these fields. None is final, so the compiler does not inline them and
 * they cannot be switch case labels. Any code may reassign one, which changes what every later
 * reader sees.
 */
package resources;

public abstract class DimenIds {

    /**
     * Low values ascend with the letter suffix and never repeat. Several neighbours differ by one;
     * for example, dimenLowU to dimenLowZ run from 2131165780 to 2131165785.
     */
    public static int dimenLowA = 2131165294;
    public static int dimenLowB = 2131165304;
    public static int dimenLowC = 2131165319;
    public static int dimenLowD = 2131165320;
    public static int dimenLowE = 2131165326;
    public static int dimenLowF = 2131165392;
    public static int dimenLowG = 2131165393;
    public static int dimenLowH = 2131165396;
    public static int dimenLowI = 2131165397;
    public static int dimenLowJ = 2131165398;
    public static int dimenLowK = 2131165457;
    public static int dimenLowL = 2131165459;
    public static int dimenLowM = 2131165461;
    public static int dimenLowN = 2131165462;
    public static int dimenLowO = 2131165555;
    public static int dimenLowP = 2131165763;
    public static int dimenLowQ = 2131165764;
    public static int dimenLowR = 2131165765;
    public static int dimenLowS = 2131165771;
    public static int dimenLowT = 2131165779;
    public static int dimenLowU = 2131165780;
    public static int dimenLowV = 2131165781;
    public static int dimenLowW = 2131165782;
    public static int dimenLowX = 2131165783;
    public static int dimenLowY = 2131165784;
    public static int dimenLowZ = 2131165785;


    /**
     * High values carry the ascending order on. dimenHighA is exactly one above dimenLowZ, so
     * every High value is larger than every Low value.
     */
    public static int dimenHighA = 2131165786;
    public static int dimenHighB = 2131165787;
    public static int dimenHighC = 2131165788;
    public static int dimenHighD = 2131165792;
    public static int dimenHighE = 2131165793;
    public static int dimenHighF = 2131165843;
    public static int dimenHighG = 2131165844;
    public static int dimenHighH = 2131165846;
    public static int dimenHighI = 2131165850;
    public static int dimenHighJ = 2131165851;
    public static int dimenHighK = 2131165852;
    public static int dimenHighL = 2131165863;
    public static int dimenHighM = 2131165864;
    public static int dimenHighN = 2131165865;
    public static int dimenHighO = 2131165866;
    public static int dimenHighP = 2131165867;
    public static int dimenHighQ = 2131165868;
    public static int dimenHighR = 2131165890;
    public static int dimenHighS = 2131165892;
    public static int dimenHighT = 2131165921;
    public static int dimenHighU = 2131165955;
    public static int dimenHighV = 2131165967;
    public static int dimenHighW = 2131165980;
    public static int dimenHighX = 2131165981;
    public static int dimenHighY = 2131165982;
    public static int dimenHighZ = 2131165983;


}
