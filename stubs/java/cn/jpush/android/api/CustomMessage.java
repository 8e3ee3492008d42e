// Stand-in for the JPush Android SDK's cn.jpush.android.api.CustomMessage (a custom, not shown, message).
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
