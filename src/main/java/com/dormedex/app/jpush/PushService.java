/*
 * Subclasses JCommonService unchanged, giving the app its own JPush service class.
 */
package com.dormedex.app.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
