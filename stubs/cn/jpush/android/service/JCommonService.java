/* Stand-in for the JPush SDK's JCommonService (not served by any reachable registry): the service
 * an app subclasses to host the push connection; the stand-in has no connection, so it binds
 * nothing. */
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
