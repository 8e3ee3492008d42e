// Stand-in for the JPush/JCore SDK's cn.jpush.android.service.JCommonService, the service the app
// subclasses so the SDK can run in the app's process. The stand-in SDK runs nothing in it.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
