/* Stand-in for the Baidu location SDK's LocationClient (not served by any reachable registry): a
 * device that locates itself in the city named by the system property sa.location.city (default
 * 深圳市) and reports it on the main thread to the registered listeners when started. The address,
 * and so the city, is filled in only when the option asks for it. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final BDLocation location = new BDLocation();
        if (option.isNeedAddress()) {
            location.setCity(System.getProperty("sa.location.city", "深圳市"));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
