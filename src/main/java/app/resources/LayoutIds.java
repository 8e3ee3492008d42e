package app.resources;

/**
 * LayoutIds follows the same rule, with the prefix 0x7f0d. Since 0x7f0d0000 is 2131558400,
 * layout7f0d001c is 2131558400 + 28 = 2131558428. The second byte 0x0d differs from 0x0a in
 * ViewIds, so no layout value equals a view value. The fields are non-final, just as in ViewIds.
 */
public abstract class LayoutIds {

    public static int layout7f0d001c = 2131558428;
    public static int layout7f0d001d = 2131558429;
    public static int layout7f0d001e = 2131558430;
    public static int layout7f0d001f = 2131558431;
    public static int layout7f0d0020 = 2131558432;
    public static int layout7f0d0021 = 2131558433;
    public static int layout7f0d0022 = 2131558434;
    public static int layout7f0d0023 = 2131558435;
    public static int layout7f0d0024 = 2131558436;
    public static int layout7f0d0025 = 2131558437;
    public static int layout7f0d0027 = 2131558439;
    public static int layout7f0d0028 = 2131558440;
    public static int layout7f0d0029 = 2131558441;
    public static int layout7f0d002a = 2131558442;
    public static int layout7f0d002b = 2131558443;
    public static int layout7f0d002c = 2131558444;
    public static int layout7f0d002d = 2131558445;
    public static int layout7f0d002e = 2131558446;
    public static int layout7f0d002f = 2131558447;
    public static int layout7f0d0030 = 2131558448;
    public static int layout7f0d0031 = 2131558449;
    public static int layout7f0d0032 = 2131558450;
    public static int layout7f0d0033 = 2131558451;
    public static int layout7f0d0034 = 2131558452;
    public static int layout7f0d0035 = 2131558453;
    public static int layout7f0d0036 = 2131558454;
    public static int layout7f0d0037 = 2131558455;
    public static int layout7f0d0038 = 2131558456;
    public static int layout7f0d0039 = 2131558457;
    public static int layout7f0d003b = 2131558459;
    /**
     * The suffix leaps from 0x3b (59) to 0x4b (75), a step of 16, so 2131558459 is followed by
     * 2131558475.
     */
    public static int layout7f0d004b = 2131558475;
    public static int layout7f0d004c = 2131558476;
    public static int layout7f0d004d = 2131558477;
    public static int layout7f0d004e = 2131558478;
    public static int layout7f0d004f = 2131558479;
    public static int layout7f0d0051 = 2131558481;
    public static int layout7f0d0052 = 2131558482;
    public static int layout7f0d0053 = 2131558483;
    public static int layout7f0d0054 = 2131558484;
    public static int layout7f0d0055 = 2131558485;
    public static int layout7f0d0056 = 2131558486;
    public static int layout7f0d0057 = 2131558487;
    public static int layout7f0d0058 = 2131558488;
    public static int layout7f0d0059 = 2131558489;
    public static int layout7f0d005a = 2131558490;
    public static int layout7f0d005b = 2131558491;
    public static int layout7f0d0067 = 2131558503;
    public static int layout7f0d0068 = 2131558504;
    public static int layout7f0d0069 = 2131558505;
    public static int layout7f0d006a = 2131558506;
    public static int layout7f0d006b = 2131558507;
    public static int layout7f0d006c = 2131558508;

    public static int layout7f0d006d = 2131558509;
    public static int layout7f0d006e = 2131558510;
    public static int layout7f0d006f = 2131558511;
    public static int layout7f0d0072 = 2131558514;
    public static int layout7f0d0073 = 2131558515;
    public static int layout7f0d0074 = 2131558516;
    public static int layout7f0d0075 = 2131558517;
    public static int layout7f0d0076 = 2131558518;
    public static int layout7f0d0077 = 2131558519;
    public static int layout7f0d0078 = 2131558520;
    public static int layout7f0d007b = 2131558523;
    public static int layout7f0d007c = 2131558524;
    public static int layout7f0d007d = 2131558525;
    public static int layout7f0d007e = 2131558526;
    public static int layout7f0d007f = 2131558527;
    public static int layout7f0d0080 = 2131558528;
    public static int layout7f0d0081 = 2131558529;
    public static int layout7f0d0082 = 2131558530;
    public static int layout7f0d0083 = 2131558531;
    public static int layout7f0d0084 = 2131558532;
    public static int layout7f0d008a = 2131558538;
    public static int layout7f0d008e = 2131558542;
    public static int layout7f0d008f = 2131558543;
    public static int layout7f0d0096 = 2131558550;
    /**
     * The suffix leaps from 0x96 (150) to 0xcd (205), a step of 55, so 2131558550 is followed by
     * 2131558605.
     */
    public static int layout7f0d00cd = 2131558605;
    public static int layout7f0d00ce = 2131558606;
    public static int layout7f0d00cf = 2131558607;
    public static int layout7f0d00d0 = 2131558608;
    public static int layout7f0d00d1 = 2131558609;
    public static int layout7f0d00d2 = 2131558610;
    public static int layout7f0d00d3 = 2131558611;
    public static int layout7f0d00d7 = 2131558615;
    public static int layout7f0d00d8 = 2131558616;
    public static int layout7f0d00d9 = 2131558617;
    public static int layout7f0d00da = 2131558618;
    public static int layout7f0d00db = 2131558619;
    public static int layout7f0d00df = 2131558623;
    /**
     * This is the highest entry: 0xe0 is 224, giving 2131558624.
     */
    public static int layout7f0d00e0 = 2131558624;

}
