// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.JVerifyUIClickCallback (tap on a custom
// view of the authorisation page).
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
