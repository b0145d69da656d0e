/*
 * Tracks the device's active network type in a single shared instance and reports each change as a
 * NetworkStateEvent through CommonEventManager. initManager must run first: it keeps a weak
 * reference to the application context, takes a first reading, starts MonitorNetworkStateService
 * and registers as a listener, and finish undoes these steps. refreshNetworkState maps the active
 * NetworkInfo to a NetworkState and asks equalState whether anything changed. On Wi-Fi, equalState
 * also compares the SSID and BSSID it caches in extraInfo. Events are sent from a private
 * HandlerThread rather than the caller's thread.
 */
package sa.calmebex.com.net.state;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;

import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.NetworkStateEvent;
import sa.calmebex.com.utils.ObjectsUtil;

public class NetworkStateManager implements CommonEventListener {

    public enum NetworkState {
        DISCONNECTED,               //!< 网络连接关闭
        WIFI_CONNECTED,             //!< 网络连接处于Wifi类型
        MOBILE_CONNECTED,           //!< 网络连接处于2G/3G/4G类型
        VPN_CONNECTED,              //!< 网络连接处于VPN类型
        ETHERNET_CONNECTED,         //!< 网络连接处于Ethernet类型
        OTHER_CONNECTED,            //!< 网络连接处于其他类型
    }

    /**
     * The thread name is the class's canonical name with ".HANDLER" appended.
     */
    private static final String HANDLER_THREAD_NAME = NetworkStateManager.class.getCanonicalName() + ".HANDLER";

    /**
     * Held weakly so the manager does not keep the context alive. It is null until initManager and
     * is reset to null by finish.
     */
    private WeakReference<Context> applicationContext;

    private final Handler handler;

    /**
     * Null until the first refresh that finds a context. Because null differs from every state,
     * that first refresh always posts an event.
     */
    private NetworkState networkState;

    private static NetworkStateManager instance;

    private static final String EXTRA_SSID = "EXTRA_SSID";

    private static final String EXTRA_BSSID = "EXTRA_BSSID";

    /**
     * Caches the last Wi-Fi SSID and BSSID under EXTRA_SSID and EXTRA_BSSID. It is null off Wi-Fi
     * or when neither value was available.
     */
    private Bundle extraInfo;

    /**
     * Synchronized so concurrent first callers share one instance, and with it one handler thread.
     */
    public static synchronized NetworkStateManager getInstance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }

        return instance;
    }

    private NetworkStateManager() {
        // The thread must be started before getLooper, which returns null for a thread that has
        // not started.
        HandlerThread thread = new HandlerThread(HANDLER_THREAD_NAME);
        thread.start();

        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Returns false for a null context or when a live context is already stored. A second call is
     * therefore rejected until finish clears the reference or the context is collected.
     */
    public boolean initManager(Context applicationContext) {
        if (applicationContext == null) {
            return false;
        }

        if (getContext() != null) {
            return false;
        }

        // Only the application context is stored, so an Activity passed in is not retained.
        this.applicationContext = new WeakReference<>(applicationContext.getApplicationContext());

        refreshNetworkState();

        Intent serviceIntent = new Intent(this.applicationContext.get(), MonitorNetworkStateService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.applicationContext.get().startService(serviceIntent);
        } else {
            applicationContext.startService(serviceIntent);
        }

        CommonEventManager.getInstance().addTaskCallback(this);

        return true;
    }

    private Context getContext() {
        return (applicationContext == null) ? null : applicationContext.get();
    }

    public void finish() {
        CommonEventManager.getInstance().removeTaskCallback(this);

        Context context = getContext();

        if (context != null) {
            Intent serviceIntent = new Intent(context, MonitorNetworkStateService.class);

            if (Build.VERSION.SDK_INT >= 26) {
                context.stopService(serviceIntent);
            } else {
                context.stopService(serviceIntent);
            }
        }

        applicationContext = null;
    }

    /**
     * Synchronized so concurrent refreshes cannot interleave their updates to networkState and
     * extraInfo. It does nothing when no context is available.
     */
    synchronized void refreshNetworkState() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no default network, which is reported as DISCONNECTED.
        NetworkInfo info = manager.getActiveNetworkInfo();

        NetworkState newState;

        if (info == null) {
            newState = NetworkState.DISCONNECTED;
        } else {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                    newState = NetworkState.ETHERNET_CONNECTED;
                    break;
                case ConnectivityManager.TYPE_VPN:
                    newState = NetworkState.VPN_CONNECTED;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    newState = NetworkState.MOBILE_CONNECTED;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    newState = NetworkState.WIFI_CONNECTED;
                    break;
                // Any type other than the four listed, for example Bluetooth, becomes
                // OTHER_CONNECTED.
                default:
                    newState = NetworkState.OTHER_CONNECTED;
                    break;
            }
        }

        // If nothing changed, no event is posted.
        if (equalState(context, newState, networkState)) {
            return;
        }

        networkState = newState;

        // The event is built here so the posted Runnable carries this state and not a later one.
        final NetworkStateEvent event = new NetworkStateEvent(newState);


        handler.post(new Runnable() {
            @Override
            public void run() {
                CommonEventManager.getInstance().sendResponse(event);
            }
        });
    }

    /**
     * Returns true when nothing changed. It also updates extraInfo as a side effect. For example,
     * moving from Wi-Fi network A to network B keeps WIFI_CONNECTED, but the SSIDs differ, so B's
     * values are cached and false is returned, which still posts an event.
     */
    private boolean equalState(Context context, NetworkState newState, NetworkState oldState) {
        if (newState == NetworkState.WIFI_CONNECTED) {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connInfo = manager.getConnectionInfo();
            String newSSID = (connInfo != null) ? connInfo.getSSID() : null;
            String newBSSID = (connInfo != null) ? connInfo.getBSSID() : null;

            if (oldState == newState) {
                // With nothing cached and no connection info, both sides are absent, so the state
                // counts as unchanged.
                if (extraInfo == null && connInfo == null) {
                    return true;
                }

                String oldSSID = (extraInfo != null) ? extraInfo.getString(EXTRA_SSID) : null;
                String oldBSSID = (extraInfo != null) ? extraInfo.getString(EXTRA_BSSID) : null;

                if (ObjectsUtil.equals(oldSSID, newSSID) && ObjectsUtil.equals(oldBSSID, newBSSID)) {
                    return true;
                }
            }

            // When both identifiers are missing the cache is dropped instead of keeping an empty
            // Bundle.
            if (newSSID == null && newBSSID == null) {
                extraInfo = null;
            } else {
                if (extraInfo == null) {
                    extraInfo = new Bundle();
                } else {
                    // Clearing the Bundle stops a key that is missing from the new reading from
                    // keeping the old network's value.
                    extraInfo.clear();
                }

                if (newSSID != null) {
                    extraInfo.putString(EXTRA_SSID, newSSID);
                }

                if (newBSSID != null) {
                    extraInfo.putString(EXTRA_BSSID, newBSSID);
                }
            }

            return false;
        }

        // Leaving Wi-Fi drops the cached identifiers, so getWifiSSID returns "".
        if (oldState == NetworkState.WIFI_CONNECTED) {
            extraInfo = null;
        }

        return (oldState == newState);
    }

    public boolean isNetworkConnected() {
        return (networkState != NetworkState.DISCONNECTED);
    }

    public boolean isWifiConnected() {
        return (networkState == NetworkState.WIFI_CONNECTED);
    }

    /**
     * The field is read once so the null check and getString use the same Bundle even if a refresh
     * replaces it. It can return null when only a BSSID was cached.
     */
    public String getWifiSSID() {
        Bundle info = extraInfo;
        return (isWifiConnected() && info != null) ? info.getString(EXTRA_SSID) : "";
    }

    /**
     * Incoming events are ignored; registering only puts the manager in the listener list.
     */
    @Override
    public void onCommonEventOccurred(CommonEvent event) {
    }
}
