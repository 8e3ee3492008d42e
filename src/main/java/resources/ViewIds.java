/*
 * Holds int values as static fields: two literal runs, viewLow A–Z and viewHigh A–V, then four
 * fields copied from R id fields. The class is abstract and contains only these fields. None is
 * final, so values are read at run time and any code may reassign them.
 */
package resources;

import com.dormedex.app.R;

public abstract class ViewIds {

    /**
     * Low values ascend with the letter suffix and never repeat.
     */
    public static int viewLowA = 2131361968;
    public static int viewLowB = 2131361986;
    public static int viewLowC = 2131361989;
    public static int viewLowD = 2131362011;
    public static int viewLowE = 2131362023;
    public static int viewLowF = 2131362050;
    public static int viewLowG = 2131362052;
    public static int viewLowH = 2131362053;
    public static int viewLowI = 2131362190;
    public static int viewLowJ = 2131362266;
    public static int viewLowK = 2131362455;
    public static int viewLowL = 2131362456;
    public static int viewLowM = 2131362457;
    public static int viewLowN = 2131362460;
    public static int viewLowO = 2131362462;
    public static int viewLowP = 2131362463;
    public static int viewLowQ = 2131362465;
    public static int viewLowR = 2131362472;
    public static int viewLowS = 2131362479;
    public static int viewLowT = 2131362481;
    public static int viewLowU = 2131362482;
    public static int viewLowV = 2131362483;
    public static int viewLowW = 2131362484;
    public static int viewLowX = 2131362487;
    public static int viewLowY = 2131362488;
    public static int viewLowZ = 2131362489;

    /**
     * High values continue the order, and viewHighA is one above viewLowZ, so every High value
     * exceeds every Low value.
     */
    public static int viewHighA = 2131362490;
    public static int viewHighB = 2131362491;
    public static int viewHighC = 2131362494;
    public static int viewHighD = 2131362501;
    public static int viewHighE = 2131362503;
    public static int viewHighF = 2131362504;
    public static int viewHighG = 2131362505;
    public static int viewHighH = 2131362506;
    public static int viewHighI = 2131362507;
    public static int viewHighJ = 2131362680;
    public static int viewHighK = 2131362708;
    public static int viewHighL = 2131362709;
    public static int viewHighM = 2131362782;
    public static int viewHighN = 2131362783;
    public static int viewHighO = 2131362786;
    public static int viewHighP = 2131362787;
    public static int viewHighQ = 2131362788;
    public static int viewHighR = 2131362789;
    public static int viewHighS = 2131362790;
    public static int viewHighT = 2131362791;
    public static int viewHighU = 2131362812;
    public static int viewHighV = 2131362917;

    // Named ids, each the aapt-generated R field of the same resource.
    public static int bottomSheetContainer = com.google.android.material.R.id.design_bottom_sheet;
    /**
     * The theme names exist only here: Dark reads optionOne, Light reads optionTwo and System
     * reads optionThree. Swapping a right-hand field changes which radio id stands for which
     * theme.
     */
    public static int radioThemeDark = R.id.optionOne;
    public static int radioThemeLight = R.id.optionTwo;
    public static int radioThemeSystem = R.id.optionThree;
}
