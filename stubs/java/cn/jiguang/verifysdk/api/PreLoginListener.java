// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.PreLoginListener (result of preLogin;
// 7000 means the number was fetched).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
