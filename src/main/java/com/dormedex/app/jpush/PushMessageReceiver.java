/*
 * Receives JPush SDK callbacks and mostly logs them, with a few side effects: it re-applies the
 * user alias after one alias result, broadcasts custom messages and the registration id, stops
 * SSEForegroundService when a notification arrives, and opens HomeActivity when one is tapped. The
 * tag, check-tag and mobile-number callbacks are simply passed to the base receiver. Each callback
 * is independent, and no state is kept between them.
 */
package com.dormedex.app.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dormedex.app.features.home.HomeActivity;
import com.dormedex.app.service.SSEForegroundService;

import app.common.UserSession;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPushMessageReceiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onAliasOperatorResult] " + jPushMessage.getSequence());
        Log.e(TAG, "[onAliasOperatorResult] " + jPushMessage.getAlias());

        // A result carrying sequence 10002 triggers a new setAlias request with sequence 10001.
        // The alias is the session user id with every dash removed, so "a1-b2-c3" becomes
        // "a1b2c3". The result of that new request carries 10001 and does not match here, so this
        // does not repeat.
        if (jPushMessage.getSequence() == 10002) {
            String alias = UserSession.INSTANCE.getUserId().replace("-", "");
            JPushInterface.setAlias(context, 10001, alias);
        }

        // Handing on to the base receiver after the custom step keeps its own handling of the
        // alias result.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        // Custom (non-notification) messages are forwarded as a broadcast with action
        // "com.jiguang.demo.message" and the text under "msg". setPackage limits delivery to
        // receivers inside this app.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("msg", customMessage.message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The clicked button is identified by the string stored under the JPush action-extra key.
        // When that string is absent the method logs and returns; otherwise it only logs which of
        // the three known values matched.
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (null == nActionExtra) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }

    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
        // Each arriving notification stops SSEForegroundService; stopService has no effect when
        // the service is not running.
        Intent stopIntent = new Intent(context, SSEForegroundService.class);
        context.stopService(stopIntent);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        // A failed launch is logged and swallowed, so the error does not propagate out of the
        // callback.
        try {
            Intent newintent = new Intent(context, HomeActivity.class);
            Bundle bundleNew = new Bundle();
            // The notification title and content are passed on under JPush's own extra keys.
            bundleNew.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
            bundleNew.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            newintent.putExtras(bundleNew);
            // NEW_TASK is required because the receiver's context is not an Activity. CLEAR_TOP
            // reuses a HomeActivity already in the task by finishing the activities above it.
            newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(newintent);
        } catch (Throwable throwable) {
            Log.e(TAG, "[onNotifyMessageOpened] failed to open HomeActivity", throwable);
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        // The registration id is sent as "rid" under the action "com.dormedex.app", and listeners
        // must match that action.
        Intent intent = new Intent("com.dormedex.app");
        intent.putExtra("rid", registrationId);
        context.sendBroadcast(intent);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }
}
