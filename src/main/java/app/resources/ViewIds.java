package app.resources;

/**
 * ViewIds holds view ids as public static int fields. Each name ends in its own value written in
 * hexadecimal, so a name and its number must change together. For example, view7f0a0013 is
 * 0x7f000000 (2130706432) plus 0x000a0000 (655360) plus 0x13 (19), which gives 2131361811. The
 * class is abstract and declares no abstract methods, so it is never built with new, and callers
 * read the fields through the class name.
 */
public abstract class ViewIds {

    /**
     * None of these fields is final, so none is a compile-time constant. Callers read the current
     * value at run time, any code may reassign a field, and no field can serve as a case label in
     * a switch. Every value here begins with 0x7f0a, so all lie between 2131361792 (0x7f0a0000)
     * and 2131427327 (0x7f0affff). This first entry, at suffix 0x13, is the lowest, and values
     * only rise from here in declaration order.
     */
    public static int view7f0a0013 = 2131361811;
    public static int view7f0a0014 = 2131361812;
    public static int view7f0a0015 = 2131361813;
    /**
     * Suffixes are not contiguous. After 0x0015 (21) the next one is 0x0039 (57), so 2131361813 is
     * followed by 2131361849, a jump of 36. An id must be read from its own field, never worked
     * out by counting from a neighbour.
     */
    public static int view7f0a0039 = 2131361849;
    public static int view7f0a003a = 2131361850;
    public static int view7f0a003e = 2131361854;
    public static int view7f0a0053 = 2131361875;
    public static int view7f0a005f = 2131361887;
    public static int view7f0a0063 = 2131361891;
    public static int view7f0a0069 = 2131361897;
    public static int view7f0a006b = 2131361899;
    public static int view7f0a0074 = 2131361908;
    public static int view7f0a0075 = 2131361909;
    public static int view7f0a0076 = 2131361910;
    public static int view7f0a0077 = 2131361911;
    public static int view7f0a0078 = 2131361912;
    public static int view7f0a0079 = 2131361913;
    public static int view7f0a007b = 2131361915;
    public static int view7f0a007c = 2131361916;
    public static int view7f0a007f = 2131361919;
    public static int view7f0a0080 = 2131361920;
    public static int view7f0a0081 = 2131361921;
    public static int view7f0a0086 = 2131361926;
    public static int view7f0a0087 = 2131361927;
    public static int view7f0a0088 = 2131361928;
    public static int view7f0a0089 = 2131361929;
    public static int view7f0a008a = 2131361930;
    public static int view7f0a008b = 2131361931;
    public static int view7f0a008c = 2131361932;
    public static int view7f0a008d = 2131361933;
    public static int view7f0a008e = 2131361934;
    public static int view7f0a008f = 2131361935;
    public static int view7f0a0090 = 2131361936;
    public static int view7f0a0091 = 2131361937;
    public static int view7f0a0092 = 2131361938;
    public static int view7f0a0093 = 2131361939;
    public static int view7f0a0094 = 2131361940;
    public static int view7f0a0095 = 2131361941;
    public static int view7f0a0096 = 2131361942;
    public static int view7f0a0097 = 2131361943;
    public static int view7f0a0098 = 2131361944;
    public static int view7f0a0099 = 2131361945;
    public static int view7f0a009a = 2131361946;
    public static int view7f0a009b = 2131361947;
    public static int view7f0a009c = 2131361948;
    public static int view7f0a009d = 2131361949;
    public static int view7f0a009e = 2131361950;
    public static int view7f0a00a0 = 2131361952;
    public static int view7f0a00a1 = 2131361953;
    public static int view7f0a00a4 = 2131361956;
    public static int view7f0a00a5 = 2131361957;
    public static int view7f0a00a6 = 2131361958;

    /**
     * Suffix 0x00a7 has no field, so this value sits 2 above the previous one. 0x00a8 is 168, and
     * 2131361792 + 168 = 2131361960.
     */
    public static int view7f0a00a8 = 2131361960;
    public static int view7f0a00a9 = 2131361961;
    public static int view7f0a00aa = 2131361962;
    public static int view7f0a00ab = 2131361963;
    public static int view7f0a00ad = 2131361965;
    public static int view7f0a00b0 = 2131361968;
    public static int view7f0a00b1 = 2131361969;
    public static int view7f0a00b5 = 2131361973;
    public static int view7f0a00b7 = 2131361975;
    public static int view7f0a00b9 = 2131361977;
    public static int view7f0a00be = 2131361982;
    public static int view7f0a00bf = 2131361983;
    public static int view7f0a00c0 = 2131361984;
    public static int view7f0a00c6 = 2131361990;
    public static int view7f0a00c7 = 2131361991;
    public static int view7f0a00c9 = 2131361993;
    public static int view7f0a00cd = 2131361997;
    public static int view7f0a00ce = 2131361998;
    public static int view7f0a00d0 = 2131362000;
    public static int view7f0a00d1 = 2131362001;
    public static int view7f0a00d3 = 2131362003;
    public static int view7f0a00d4 = 2131362004;
    public static int view7f0a00d5 = 2131362005;
    public static int view7f0a00d6 = 2131362006;
    public static int view7f0a00d8 = 2131362008;
    public static int view7f0a00dc = 2131362012;
    public static int view7f0a00de = 2131362014;
    public static int view7f0a00df = 2131362015;
    public static int view7f0a00e1 = 2131362017;
    public static int view7f0a00e2 = 2131362018;
    public static int view7f0a00e8 = 2131362024;
    public static int view7f0a00e9 = 2131362025;
    public static int view7f0a00ee = 2131362030;
    public static int view7f0a00ef = 2131362031;
    public static int view7f0a00f2 = 2131362034;
    public static int view7f0a00f4 = 2131362036;
    public static int view7f0a00f6 = 2131362038;
    public static int view7f0a00fc = 2131362044;
    public static int view7f0a00fd = 2131362045;
    /**
     * The suffix rolls from 0x00fd to 0x0100. In decimal that is 2131362045 to 2131362048, a step
     * of 3, even though the last two hex digits fall from fd to 00.
     */
    public static int view7f0a0100 = 2131362048;
    public static int view7f0a0101 = 2131362049;
    public static int view7f0a0107 = 2131362055;
    public static int view7f0a0112 = 2131362066;
    public static int view7f0a0122 = 2131362082;
    public static int view7f0a0123 = 2131362083;
    public static int view7f0a0124 = 2131362084;
    public static int view7f0a0129 = 2131362089;
    public static int view7f0a012d = 2131362093;
    public static int view7f0a0131 = 2131362097;
    public static int view7f0a0132 = 2131362098;
    /**
     * Here the suffix leaps from 0x0132 (306) to 0x016c (364), a step of 58, so 2131362098 is
     * followed by 2131362156.
     */
    public static int view7f0a016c = 2131362156;
    public static int view7f0a016d = 2131362157;

    /**
     * 0x016e is 366, giving 2131361792 + 366 = 2131362158.
     */
    public static int view7f0a016e = 2131362158;
    public static int view7f0a016f = 2131362159;
    public static int view7f0a0170 = 2131362160;
    public static int view7f0a0171 = 2131362161;
    public static int view7f0a0184 = 2131362180;
    public static int view7f0a0185 = 2131362181;
    public static int view7f0a0186 = 2131362182;
    public static int view7f0a0187 = 2131362183;
    public static int view7f0a0188 = 2131362184;
    public static int view7f0a018c = 2131362188;
    public static int view7f0a018f = 2131362191;
    public static int view7f0a0193 = 2131362195;
    public static int view7f0a0195 = 2131362197;
    public static int view7f0a019b = 2131362203;
    public static int view7f0a019d = 2131362205;
    public static int view7f0a019e = 2131362206;
    public static int view7f0a019f = 2131362207;
    public static int view7f0a01a1 = 2131362209;
    public static int view7f0a01a7 = 2131362215;
    public static int view7f0a01a8 = 2131362216;
    public static int view7f0a01a9 = 2131362217;
    public static int view7f0a01aa = 2131362218;
    public static int view7f0a01ab = 2131362219;
    public static int view7f0a01ac = 2131362220;
    public static int view7f0a01b2 = 2131362226;
    public static int view7f0a01b4 = 2131362228;
    public static int view7f0a01b5 = 2131362229;
    public static int view7f0a01b7 = 2131362231;
    public static int view7f0a01b8 = 2131362232;
    public static int view7f0a01bc = 2131362236;
    public static int view7f0a01bd = 2131362237;
    public static int view7f0a01be = 2131362238;
    public static int view7f0a01bf = 2131362239;
    public static int view7f0a01c0 = 2131362240;
    public static int view7f0a01c1 = 2131362241;
    public static int view7f0a01c2 = 2131362242;
    public static int view7f0a01c3 = 2131362243;
    public static int view7f0a01c4 = 2131362244;
    public static int view7f0a01c5 = 2131362245;
    public static int view7f0a01c6 = 2131362246;
    public static int view7f0a01c7 = 2131362247;
    public static int view7f0a01c8 = 2131362248;
    public static int view7f0a01c9 = 2131362249;
    public static int view7f0a01cd = 2131362253;
    public static int view7f0a01ce = 2131362254;
    public static int view7f0a01cf = 2131362255;
    public static int view7f0a01d1 = 2131362257;
    public static int view7f0a01d6 = 2131362262;
    public static int view7f0a01d7 = 2131362263;
    public static int view7f0a01d8 = 2131362264;
    public static int view7f0a01dc = 2131362268;
    public static int view7f0a01dd = 2131362269;

    /**
     * 0x01de has no field, so 2131362269 is followed by 2131362271. 0x01df is 479.
     */
    public static int view7f0a01df = 2131362271;
    public static int view7f0a01e0 = 2131362272;
    /**
     * From 0x01e7 (487, 2131362279) through 0x022d (557, 2131362349), every suffix is present.
     * Across these 71 fields, each value is exactly 1 above the one before.
     */
    public static int view7f0a01e7 = 2131362279;
    public static int view7f0a01e8 = 2131362280;
    public static int view7f0a01e9 = 2131362281;
    public static int view7f0a01ea = 2131362282;
    public static int view7f0a01eb = 2131362283;
    public static int view7f0a01ec = 2131362284;
    public static int view7f0a01ed = 2131362285;
    public static int view7f0a01ee = 2131362286;
    public static int view7f0a01ef = 2131362287;
    public static int view7f0a01f0 = 2131362288;
    public static int view7f0a01f1 = 2131362289;
    public static int view7f0a01f2 = 2131362290;
    public static int view7f0a01f3 = 2131362291;
    public static int view7f0a01f4 = 2131362292;
    public static int view7f0a01f5 = 2131362293;
    public static int view7f0a01f6 = 2131362294;
    public static int view7f0a01f7 = 2131362295;
    public static int view7f0a01f8 = 2131362296;
    public static int view7f0a01f9 = 2131362297;
    public static int view7f0a01fa = 2131362298;
    public static int view7f0a01fb = 2131362299;
    public static int view7f0a01fc = 2131362300;
    public static int view7f0a01fd = 2131362301;
    public static int view7f0a01fe = 2131362302;
    public static int view7f0a01ff = 2131362303;
    /**
     * 0x0200 is 512, giving 2131362304. The value is still one more than 0x01ff above it.
     */
    public static int view7f0a0200 = 2131362304;
    public static int view7f0a0201 = 2131362305;
    public static int view7f0a0202 = 2131362306;
    public static int view7f0a0203 = 2131362307;
    public static int view7f0a0204 = 2131362308;
    public static int view7f0a0205 = 2131362309;
    public static int view7f0a0206 = 2131362310;
    public static int view7f0a0207 = 2131362311;
    public static int view7f0a0208 = 2131362312;
    public static int view7f0a0209 = 2131362313;
    public static int view7f0a020a = 2131362314;
    public static int view7f0a020b = 2131362315;
    public static int view7f0a020c = 2131362316;
    public static int view7f0a020d = 2131362317;
    public static int view7f0a020e = 2131362318;
    public static int view7f0a020f = 2131362319;
    public static int view7f0a0210 = 2131362320;
    public static int view7f0a0211 = 2131362321;
    public static int view7f0a0212 = 2131362322;
    public static int view7f0a0213 = 2131362323;
    public static int view7f0a0214 = 2131362324;
    public static int view7f0a0215 = 2131362325;
    public static int view7f0a0216 = 2131362326;
    public static int view7f0a0217 = 2131362327;
    public static int view7f0a0218 = 2131362328;

    /**
     * 0x0219 is 537, giving 2131362329. The unbroken run continues without a gap.
     */
    public static int view7f0a0219 = 2131362329;
    public static int view7f0a021a = 2131362330;
    public static int view7f0a021b = 2131362331;
    public static int view7f0a021c = 2131362332;
    public static int view7f0a021d = 2131362333;
    public static int view7f0a021e = 2131362334;
    public static int view7f0a021f = 2131362335;
    public static int view7f0a0220 = 2131362336;
    public static int view7f0a0221 = 2131362337;
    public static int view7f0a0222 = 2131362338;
    public static int view7f0a0223 = 2131362339;
    public static int view7f0a0224 = 2131362340;
    public static int view7f0a0225 = 2131362341;
    public static int view7f0a0226 = 2131362342;
    public static int view7f0a0227 = 2131362343;
    public static int view7f0a0228 = 2131362344;
    public static int view7f0a0229 = 2131362345;
    public static int view7f0a022a = 2131362346;
    public static int view7f0a022b = 2131362347;
    public static int view7f0a022c = 2131362348;
    public static int view7f0a022d = 2131362349;
    /**
     * 0x022e and 0x022f have no fields, so the value steps by 3, from 2131362349 to 2131362352.
     */
    public static int view7f0a0230 = 2131362352;
    public static int view7f0a0231 = 2131362353;
    public static int view7f0a0232 = 2131362354;
    public static int view7f0a0234 = 2131362356;
    public static int view7f0a0235 = 2131362357;
    public static int view7f0a0236 = 2131362358;
    public static int view7f0a0237 = 2131362359;
    public static int view7f0a0238 = 2131362360;
    public static int view7f0a0239 = 2131362361;
    public static int view7f0a023a = 2131362362;
    public static int view7f0a023b = 2131362363;
    public static int view7f0a023c = 2131362364;
    public static int view7f0a023d = 2131362365;
    public static int view7f0a023e = 2131362366;
    public static int view7f0a023f = 2131362367;
    public static int view7f0a0241 = 2131362369;
    public static int view7f0a0242 = 2131362370;
    public static int view7f0a0243 = 2131362371;
    public static int view7f0a0244 = 2131362372;
    public static int view7f0a0245 = 2131362373;
    public static int view7f0a0246 = 2131362374;
    public static int view7f0a0247 = 2131362375;
    public static int view7f0a0248 = 2131362376;
    public static int view7f0a0249 = 2131362377;
    public static int view7f0a024a = 2131362378;
    public static int view7f0a024b = 2131362379;
    public static int view7f0a024c = 2131362380;
    public static int view7f0a024d = 2131362381;
    public static int view7f0a024e = 2131362382;
    public static int view7f0a024f = 2131362383;
    public static int view7f0a0250 = 2131362384;

    /**
     * 0x0251 is 593, giving 2131362385. It follows 0x0250 directly.
     */
    public static int view7f0a0251 = 2131362385;
    public static int view7f0a0252 = 2131362386;
    public static int view7f0a0253 = 2131362387;
    public static int view7f0a0254 = 2131362388;
    public static int view7f0a0255 = 2131362389;
    public static int view7f0a0256 = 2131362390;
    public static int view7f0a0257 = 2131362391;
    public static int view7f0a0258 = 2131362392;
    public static int view7f0a0259 = 2131362393;
    public static int view7f0a025b = 2131362395;
    public static int view7f0a025c = 2131362396;
    public static int view7f0a0261 = 2131362401;
    public static int view7f0a0262 = 2131362402;
    public static int view7f0a0263 = 2131362403;
    public static int view7f0a0264 = 2131362404;
    public static int view7f0a0265 = 2131362405;
    public static int view7f0a0266 = 2131362406;
    public static int view7f0a0268 = 2131362408;
    public static int view7f0a0269 = 2131362409;
    public static int view7f0a026a = 2131362410;
    public static int view7f0a026e = 2131362414;
    public static int view7f0a026f = 2131362415;
    public static int view7f0a0270 = 2131362416;
    public static int view7f0a0271 = 2131362417;
    public static int view7f0a0272 = 2131362418;
    public static int view7f0a0273 = 2131362419;
    public static int view7f0a0274 = 2131362420;
    public static int view7f0a0275 = 2131362421;
    public static int view7f0a0276 = 2131362422;
    public static int view7f0a0277 = 2131362423;
    public static int view7f0a0278 = 2131362424;
    public static int view7f0a0279 = 2131362425;
    public static int view7f0a027a = 2131362426;
    public static int view7f0a027b = 2131362427;
    public static int view7f0a027c = 2131362428;
    public static int view7f0a027e = 2131362430;
    public static int view7f0a027f = 2131362431;
    public static int view7f0a0280 = 2131362432;
    public static int view7f0a0281 = 2131362433;
    public static int view7f0a0282 = 2131362434;
    public static int view7f0a0283 = 2131362435;
    public static int view7f0a0284 = 2131362436;
    public static int view7f0a0285 = 2131362437;
    public static int view7f0a0286 = 2131362438;
    public static int view7f0a0289 = 2131362441;
    public static int view7f0a028a = 2131362442;
    /**
     * The suffix leaps from 0x028a (650) to 0x02aa (682), a step of 32, so 2131362442 is followed
     * by 2131362474.
     */
    public static int view7f0a02aa = 2131362474;
    public static int view7f0a02ab = 2131362475;
    public static int view7f0a02ce = 2131362510;
    public static int view7f0a02d2 = 2131362514;
    public static int view7f0a02da = 2131362522;
    public static int view7f0a02de = 2131362526;

    /**
     * 0x02df is 735, giving 2131362527. It is one above 0x02de.
     */
    public static int view7f0a02df = 2131362527;
    public static int view7f0a02e0 = 2131362528;
    public static int view7f0a02e1 = 2131362529;
    public static int view7f0a02e2 = 2131362530;
    public static int view7f0a02ef = 2131362543;
    public static int view7f0a02f0 = 2131362544;
    /**
     * The suffix rolls from 0x02ff (767) to 0x0300 (768), so the values are 2131362559 and
     * 2131362560.
     */
    public static int view7f0a02ff = 2131362559;
    public static int view7f0a0300 = 2131362560;
    public static int view7f0a0310 = 2131362576;
    public static int view7f0a0311 = 2131362577;
    public static int view7f0a0312 = 2131362578;
    public static int view7f0a0313 = 2131362579;
    public static int view7f0a0315 = 2131362581;
    public static int view7f0a0318 = 2131362584;
    public static int view7f0a031b = 2131362587;
    public static int view7f0a031c = 2131362588;
    public static int view7f0a031d = 2131362589;
    public static int view7f0a031e = 2131362590;
    public static int view7f0a031f = 2131362591;
    public static int view7f0a0320 = 2131362592;
    public static int view7f0a0323 = 2131362595;
    public static int view7f0a0324 = 2131362596;
    public static int view7f0a0325 = 2131362597;
    public static int view7f0a0326 = 2131362598;
    public static int view7f0a0328 = 2131362600;
    public static int view7f0a0329 = 2131362601;
    public static int view7f0a032b = 2131362603;
    public static int view7f0a032c = 2131362604;
    public static int view7f0a032d = 2131362605;
    public static int view7f0a032e = 2131362606;
    public static int view7f0a032f = 2131362607;
    public static int view7f0a0331 = 2131362609;
    public static int view7f0a0333 = 2131362611;
    public static int view7f0a0334 = 2131362612;
    public static int view7f0a0335 = 2131362613;
    public static int view7f0a0336 = 2131362614;
    public static int view7f0a0337 = 2131362615;
    public static int view7f0a0339 = 2131362617;
    public static int view7f0a033a = 2131362618;
    public static int view7f0a033b = 2131362619;
    public static int view7f0a033c = 2131362620;
    public static int view7f0a033d = 2131362621;
    public static int view7f0a033e = 2131362622;
    public static int view7f0a033f = 2131362623;
    public static int view7f0a0340 = 2131362624;
    public static int view7f0a0349 = 2131362633;
    public static int view7f0a034a = 2131362634;
    public static int view7f0a034b = 2131362635;
    public static int view7f0a034c = 2131362636;
    public static int view7f0a034d = 2131362637;
    public static int view7f0a034e = 2131362638;
    public static int view7f0a0350 = 2131362640;

    /**
     * 0x0351 is 849, giving 2131362641.
     */
    public static int view7f0a0351 = 2131362641;
    public static int view7f0a0353 = 2131362643;
    public static int view7f0a0354 = 2131362644;
    public static int view7f0a0355 = 2131362645;
    public static int view7f0a0358 = 2131362648;
    public static int view7f0a0359 = 2131362649;
    public static int view7f0a0362 = 2131362658;
    public static int view7f0a0363 = 2131362659;
    public static int view7f0a0365 = 2131362661;
    public static int view7f0a0366 = 2131362662;
    public static int view7f0a0367 = 2131362663;
    public static int view7f0a0372 = 2131362674;
    public static int view7f0a0373 = 2131362675;
    public static int view7f0a0375 = 2131362677;
    public static int view7f0a0377 = 2131362679;
    public static int view7f0a0379 = 2131362681;
    public static int view7f0a037a = 2131362682;
    public static int view7f0a037b = 2131362683;
    public static int view7f0a037c = 2131362684;
    public static int view7f0a037d = 2131362685;
    public static int view7f0a037e = 2131362686;
    public static int view7f0a037f = 2131362687;
    public static int view7f0a0380 = 2131362688;
    public static int view7f0a0381 = 2131362689;
    public static int view7f0a0382 = 2131362690;
    public static int view7f0a0383 = 2131362691;
    public static int view7f0a0384 = 2131362692;
    public static int view7f0a038b = 2131362699;
    public static int view7f0a038c = 2131362700;
    public static int view7f0a038d = 2131362701;
    public static int view7f0a038e = 2131362702;
    public static int view7f0a0390 = 2131362704;
    public static int view7f0a0399 = 2131362713;
    /**
     * The suffix leaps from 0x0399 (921) to 0x03b7 (951), a step of 30, so 2131362713 is followed
     * by 2131362743.
     */
    public static int view7f0a03b7 = 2131362743;
    public static int view7f0a03b8 = 2131362744;
    public static int view7f0a03bc = 2131362748;
    public static int view7f0a03bd = 2131362749;
    public static int view7f0a03be = 2131362750;
    public static int view7f0a03c0 = 2131362752;
    public static int view7f0a03d5 = 2131362773;
    public static int view7f0a03d9 = 2131362777;
    public static int view7f0a03db = 2131362779;
    public static int view7f0a03dc = 2131362780;
    public static int view7f0a03e9 = 2131362793;
    public static int view7f0a03ea = 2131362794;
    public static int view7f0a03eb = 2131362795;
    public static int view7f0a03ec = 2131362796;
    public static int view7f0a03ed = 2131362797;
    public static int view7f0a03ee = 2131362798;
    public static int view7f0a03ef = 2131362799;
    public static int view7f0a03f0 = 2131362800;
    public static int view7f0a03f1 = 2131362801;

    /**
     * 0x03f5 is 1013, giving 2131362805. Suffixes 0x03f2 to 0x03f4 have no field.
     */
    public static int view7f0a03f5 = 2131362805;
    public static int view7f0a03f6 = 2131362806;
    public static int view7f0a03f7 = 2131362807;
    public static int view7f0a03f8 = 2131362808;
    public static int view7f0a03f9 = 2131362809;
    /**
     * From 0x0405 (1029, 2131362821) through 0x0433 (1075, 2131362867), every suffix is present,
     * 47 fields in a row.
     */
    public static int view7f0a0405 = 2131362821;
    public static int view7f0a0406 = 2131362822;
    public static int view7f0a0407 = 2131362823;
    public static int view7f0a0408 = 2131362824;
    public static int view7f0a0409 = 2131362825;
    public static int view7f0a040a = 2131362826;
    public static int view7f0a040b = 2131362827;
    public static int view7f0a040c = 2131362828;
    public static int view7f0a040d = 2131362829;
    public static int view7f0a040e = 2131362830;
    public static int view7f0a040f = 2131362831;
    public static int view7f0a0410 = 2131362832;
    public static int view7f0a0411 = 2131362833;
    public static int view7f0a0412 = 2131362834;
    public static int view7f0a0413 = 2131362835;
    public static int view7f0a0414 = 2131362836;
    public static int view7f0a0415 = 2131362837;
    public static int view7f0a0416 = 2131362838;
    public static int view7f0a0417 = 2131362839;
    public static int view7f0a0418 = 2131362840;
    public static int view7f0a0419 = 2131362841;
    public static int view7f0a041a = 2131362842;
    public static int view7f0a041b = 2131362843;
    public static int view7f0a041c = 2131362844;
    public static int view7f0a041d = 2131362845;
    public static int view7f0a041e = 2131362846;
    public static int view7f0a041f = 2131362847;
    public static int view7f0a0420 = 2131362848;
    public static int view7f0a0421 = 2131362849;
    public static int view7f0a0422 = 2131362850;
    public static int view7f0a0423 = 2131362851;
    public static int view7f0a0424 = 2131362852;
    public static int view7f0a0425 = 2131362853;
    public static int view7f0a0426 = 2131362854;
    public static int view7f0a0427 = 2131362855;
    public static int view7f0a0428 = 2131362856;
    public static int view7f0a0429 = 2131362857;
    public static int view7f0a042a = 2131362858;
    public static int view7f0a042b = 2131362859;
    public static int view7f0a042c = 2131362860;
    public static int view7f0a042d = 2131362861;
    public static int view7f0a042e = 2131362862;
    public static int view7f0a042f = 2131362863;
    public static int view7f0a0430 = 2131362864;
    public static int view7f0a0431 = 2131362865;
    public static int view7f0a0432 = 2131362866;
    public static int view7f0a0433 = 2131362867;

    /**
     * 0x0434 has no field. 0x0435 is 1077, giving 2131362869, and the run then holds unbroken
     * through 0x0464 (2131362916).
     */
    public static int view7f0a0435 = 2131362869;
    public static int view7f0a0436 = 2131362870;
    public static int view7f0a0437 = 2131362871;
    public static int view7f0a0438 = 2131362872;
    public static int view7f0a0439 = 2131362873;
    public static int view7f0a043a = 2131362874;
    public static int view7f0a043b = 2131362875;
    public static int view7f0a043c = 2131362876;
    public static int view7f0a043d = 2131362877;
    public static int view7f0a043e = 2131362878;
    public static int view7f0a043f = 2131362879;
    public static int view7f0a0440 = 2131362880;
    public static int view7f0a0441 = 2131362881;
    public static int view7f0a0442 = 2131362882;
    public static int view7f0a0443 = 2131362883;
    public static int view7f0a0444 = 2131362884;
    public static int view7f0a0445 = 2131362885;
    public static int view7f0a0446 = 2131362886;
    public static int view7f0a0447 = 2131362887;
    public static int view7f0a0448 = 2131362888;
    public static int view7f0a0449 = 2131362889;
    public static int view7f0a044a = 2131362890;
    public static int view7f0a044b = 2131362891;
    public static int view7f0a044c = 2131362892;
    public static int view7f0a044d = 2131362893;
    public static int view7f0a044e = 2131362894;
    public static int view7f0a044f = 2131362895;
    public static int view7f0a0450 = 2131362896;
    public static int view7f0a0451 = 2131362897;
    public static int view7f0a0452 = 2131362898;
    public static int view7f0a0453 = 2131362899;
    public static int view7f0a0454 = 2131362900;
    public static int view7f0a0455 = 2131362901;
    public static int view7f0a0456 = 2131362902;
    public static int view7f0a0457 = 2131362903;
    public static int view7f0a0458 = 2131362904;
    public static int view7f0a0459 = 2131362905;
    public static int view7f0a045a = 2131362906;
    public static int view7f0a045b = 2131362907;
    public static int view7f0a045c = 2131362908;
    public static int view7f0a045d = 2131362909;
    public static int view7f0a045e = 2131362910;
    public static int view7f0a045f = 2131362911;
    public static int view7f0a0460 = 2131362912;
    public static int view7f0a0461 = 2131362913;
    public static int view7f0a0462 = 2131362914;
    public static int view7f0a0463 = 2131362915;
    public static int view7f0a0464 = 2131362916;
    public static int view7f0a0469 = 2131362921;
    public static int view7f0a046b = 2131362923;
    public static int view7f0a046c = 2131362924;
    public static int view7f0a046d = 2131362925;

    /**
     * 0x046e is 1134, giving 2131362926.
     */
    public static int view7f0a046e = 2131362926;
    public static int view7f0a046f = 2131362927;
    public static int view7f0a0470 = 2131362928;
    public static int view7f0a0471 = 2131362929;
    public static int view7f0a0475 = 2131362933;
    public static int view7f0a0476 = 2131362934;
    public static int view7f0a0477 = 2131362935;
    public static int view7f0a0478 = 2131362936;
    public static int view7f0a0479 = 2131362937;
    public static int view7f0a047a = 2131362938;
    public static int view7f0a047b = 2131362939;
    public static int view7f0a047c = 2131362940;
    public static int view7f0a047d = 2131362941;
    public static int view7f0a047e = 2131362942;
    public static int view7f0a047f = 2131362943;
    public static int view7f0a0480 = 2131362944;
    public static int view7f0a0481 = 2131362945;
    public static int view7f0a0482 = 2131362946;
    public static int view7f0a0483 = 2131362947;
    public static int view7f0a0484 = 2131362948;
    public static int view7f0a0485 = 2131362949;
    public static int view7f0a0486 = 2131362950;
    public static int view7f0a0487 = 2131362951;
    public static int view7f0a0488 = 2131362952;
    public static int view7f0a0489 = 2131362953;
    public static int view7f0a048a = 2131362954;
    public static int view7f0a048b = 2131362955;
    public static int view7f0a048c = 2131362956;
    public static int view7f0a048d = 2131362957;
    public static int view7f0a048f = 2131362959;
    /**
     * The suffix leaps from 0x048f (1167) to 0x0499 (1177), a step of 10, so 2131362959 is
     * followed by 2131362969.
     */
    public static int view7f0a0499 = 2131362969;
    public static int view7f0a049a = 2131362970;
    public static int view7f0a049b = 2131362971;
    public static int view7f0a049c = 2131362972;
    public static int view7f0a049d = 2131362973;
    public static int view7f0a049e = 2131362974;
    public static int view7f0a04a1 = 2131362977;
    public static int view7f0a04aa = 2131362986;
    public static int view7f0a04ae = 2131362990;
    /**
     * This is the highest entry: 0x04af is 1199, giving 2131362991. Every ViewIds value lies from
     * 2131361811 to this one, far below Integer.MAX_VALUE (2147483647), so all of them stay
     * positive as a signed int.
     */
    public static int view7f0a04af = 2131362991;
}
