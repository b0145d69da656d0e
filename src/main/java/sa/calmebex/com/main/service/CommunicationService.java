/*
 * A bound Android service that starts the gateway connection as soon as it is constructed. The
 * constructor registers the service with CommonEventManager and then calls
 * ConnectCenter.startConnect, and onDestroy unregisters it. Clients that bind get a LocalBinder,
 * and the event callback takes no action.
 */
package sa.calmebex.com.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;

public class CommunicationService extends Service implements CommonEventListener {

    private static final String TAG = CommunicationService.class.getSimpleName();

    private final LocalBinder localBinder = new LocalBinder();
    private final Handler handler = new Handler();

    public CommunicationService() {
        CommonEventManager.getInstance().addTaskCallback(this);
        startNetwork();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {

    }

    public class LocalBinder extends Binder {
        /**
         * Hands back the enclosing instance, which gives bound clients direct access to this
         * service object.
         */
        public CommunicationService getService() {
            return CommunicationService.this;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    /**
     * 启动网络连接
     */
    private void startNetwork() {
        ConnectCenter.getInstance().startConnect();
    }
}
