// Stand-in for the JPush Android SDK's cn.jpush.android.api.CmdMessage (result of an SDK command).
package cn.jpush.android.api;

public class CmdMessage {
}
