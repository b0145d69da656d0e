/*
 * Registers a receiver for the connectivity broadcast in onCreate and removes it in onDestroy, so
 * it listens exactly while the service exists. onBind returns null, so the service offers no
 * binding interface and must be started.
 */
package sa.calmebex.com.net.state;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * Started by NetworkStateManager: while it runs, every connectivity change makes the manager read
 * the network state again.
 */
public class MonitorNetworkStateService extends Service {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast intent is not read; the manager works out the state on its own.
            NetworkStateManager.getInstance().refreshNetworkState();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
