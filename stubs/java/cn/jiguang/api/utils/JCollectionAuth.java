// Stand-in for the JCore SDK's cn.jiguang.api.utils.JCollectionAuth (the user's consent to the SDK's data
// collection). The stand-in SDKs collect nothing, so there is nothing to switch on or off.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean isAuth) {
    }
}
