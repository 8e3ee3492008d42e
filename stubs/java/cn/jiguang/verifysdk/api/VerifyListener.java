// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.VerifyListener (result of loginAuth;
// 6000 means content holds the login token).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
