package app.resources;

import com.dormedex.app.R;

/**
 * The prefix is 0x7f10, so string7f100011 is 2131755008 + 17 = 2131755025. The fields are
 * non-final.
 */
public abstract class StringIds {

    public static int string7f100011 = 2131755025;
    public static int string7f100012 = 2131755026;
    public static int string7f100013 = 2131755027;
    public static int string7f100014 = 2131755028;
    public static int string7f100015 = 2131755029;
    public static int string7f100016 = 2131755030;
    public static int string7f1000ca = 2131755210;
    public static int string7f10017e = 2131755390;
    public static int string7f1001ef = 2131755503;
    public static int string7f1001f0 = 2131755504;
    public static int string7f1001f1 = 2131755505;

    // Named ids, each the aapt-generated R field of the same resource.
    public static int SUCCESS = R.drawable.success;
    public static int appIcon = R.drawable.app_icon;
    public static int douyinQr = R.drawable.douyin_qr;
    public static int g = R.drawable.g;
    public static int h = R.drawable.h;
    public static int ic_offline = R.drawable.ic_offline;
    public static int ic_online = R.drawable.ic_online;
    public static int offlineIcon = R.drawable.offline_icon;
    public static int onlineIcon = R.drawable.online_icon;
    public static int success = R.drawable.success;
    public static int wechatQr = R.drawable.wechat_qr;
    public static int wxgzhQr = R.drawable.wxgzh_qr;
    public static int xhsQr = R.drawable.xhs_qr;
}
