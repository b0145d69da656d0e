/* Stand-in for the IoT cloud behind the vendor's app SDKs (not served by any reachable registry): one in-process
 * account with its bound Wi-Fi sockets, their properties, names, firmware and timers, kept in memory and shared by
 * the stand-in API client, panel, channel, login, credential and provisioning classes. Every callback of those
 * classes runs on this cloud's single worker thread. */
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class StandInCloud {

    /** Told of every push the cloud sends to the phone: the device's iotId, the topic and a JSON text. */
    public interface Subscriber {
        void onPush(String iotId, String topic, String data);
    }

    /** Told of an IoT token the cloud has just refused. */
    public interface TokenWatcher {
        void onTokenRefused(String token);
    }

    /** The one product registered under the app key. */
    private static final String SOCKET_PRODUCT_KEY = "a1WiFiSocket";
    private static final String SOCKET_PRODUCT_NAME = "智能插座";
    /** Firmware a socket leaves the factory with, and the newer release the cloud offers for it. */
    private static final String SHIPPED_FIRMWARE = "1.0.0";
    private static final String LATEST_FIRMWARE = "1.0.1";
    /** How long a socket takes to flash new firmware, and the upgradeStatus it reports halfway and when done (2 and 3 are failures). */
    private static final long UPGRADE_MILLIS = 3000;
    private static final String UPGRADING = "1";
    private static final String UPGRADE_DONE = "4";
    /** Sockets in this cloud never drop off line. */
    private static final int ONLINE = 1;

    private static final StandInCloud INSTANCE = new StandInCloud();

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "iot-cloud");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final List<TokenWatcher> tokenWatchers = new CopyOnWriteArrayList<>();
    /** Every socket that has come on line, by productKey + "/" + deviceName. */
    private final Map<String, Device> devices = new HashMap<>();
    /** The sockets bound to the account, by iotId, in binding order. */
    private final Map<String, Device> bindings = new LinkedHashMap<>();
    /** The account's IoT token while a session is open, else null. */
    private String iotToken;

    public static StandInCloud get() {
        return INSTANCE;
    }

    /** Runs task on the worker thread, after the tasks already queued. */
    public void post(Runnable task) {
        worker.execute(reported(task));
    }

    public void subscribe(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void watchTokens(TokenWatcher watcher) {
        tokenWatchers.add(watcher);
    }

    /** Opens a new session for the account; the token of an earlier session stops working. */
    public synchronized void login() {
        iotToken = newId();
    }

    public synchronized void logout() {
        iotToken = null;
    }

    public synchronized String iotToken() {
        return iotToken;
    }

    /** Whether token is the open session's; a refused token is reported to the watchers. */
    public synchronized boolean checkToken(final String token) {
        boolean valid = token != null && token.equals(iotToken);
        if (!valid && token != null) {
            post(() -> {
                for (TokenWatcher watcher : tokenWatchers) {
                    watcher.onTokenRefused(token);
                }
            });
        }
        return valid;
    }

    public boolean hasProduct(String productKey) {
        return SOCKET_PRODUCT_KEY.equals(productKey);
    }

    /** A socket of the product joins the phone's Wi-Fi and gets its name, token and LAN address; returns its name. */
    public synchronized String provision(String productKey) {
        Device device = new Device(productKey, newId().substring(0, 12).toUpperCase(), newId(),
                "192.168.1." + (100 + devices.size()));
        devices.put(productKey + "/" + device.deviceName, device);
        return device.deviceName;
    }

    /** The bind token a socket on the phone's network answers with, or null when there is no such socket. */
    public synchronized String localToken(String productKey, String deviceName) {
        Device device = devices.get(productKey + "/" + deviceName);
        return device == null ? null : device.token;
    }

    /** Answers one API call made with token. */
    public synchronized IoTResponse call(String path, Map<String, Object> params, String token) {
        if (!checkToken(token)) {
            return new IoTResponse(401, "iot token is invalid", null);
        }
        if (params == null) {
            params = Collections.emptyMap();
        }
        Device device = bindings.get(params.get("iotId"));
        switch (path) {
            case "/uc/listBindingByAccount": {
                List<JSONObject> data = new ArrayList<>();
                for (Device bound : page(new ArrayList<>(bindings.values()), params)) {
                    data.add(json("iotId", bound.iotId, "deviceName", bound.deviceName, "nickName", bound.nickName,
                            "status", ONLINE, "productKey", bound.productKey));
                }
                return ok(json("data", new JSONArray(data), "total", bindings.size()));
            }
            case "/thing/productInfo/getByAppKey":
                return ok(new JSONArray(Collections.singletonList(
                        json("productKey", SOCKET_PRODUCT_KEY, "name", SOCKET_PRODUCT_NAME))));
            case "/awss/token/user/bind":
                return bind((String) params.get("productKey"), (String) params.get("deviceName"),
                        (String) params.get("token"));
            case "/uc/setDeviceNickName":
                if (device == null) {
                    return notBound();
                }
                device.nickName = (String) params.get("nickName");
                return ok(null);
            case "/uc/unbindAccountAndDev":
                if (device == null) {
                    return notBound();
                }
                bindings.remove(device.iotId);
                device.nickName = null;
                device.timers.clear();
                return ok(null);
            case "/thing/info/get":
                if (device == null) {
                    return notBound();
                }
                return ok(json("iotId", device.iotId, "productKey", device.productKey, "deviceName", device.deviceName,
                        "name", device.deviceName, "nickName", device.nickName, "status", ONLINE,
                        "netAddress", device.netAddress, "firmwareVersion", device.firmware));
            case "/thing/ota/info/queryByUser":
                if (device == null) {
                    return notBound();
                }
                return ok(json("iotId", device.iotId, "currentVersion", device.firmware, "version", LATEST_FIRMWARE));
            case "/thing/ota/batchUpgradeByUser":
                return upgrade((List<?>) params.get("iotIds"));
            case "/scene/timing/create": {
                if (device == null) {
                    return notBound();
                }
                Map<String, Object> timer = new LinkedHashMap<>(params);
                timer.remove("iotId");
                timer.put("id", newId());
                timer.put("status", Boolean.TRUE.equals(timer.get("enable")) ? 1 : 0);
                device.timers.put((String) timer.get("id"), timer);
                return ok(timer.get("id"));
            }
            case "/scene/timing/list/get": {
                if (device == null) {
                    return notBound();
                }
                List<JSONObject> scenes = new ArrayList<>();
                for (Map<String, Object> timer : page(new ArrayList<>(device.timers.values()), params)) {
                    scenes.add(json("id", timer.get("id"), "name", timer.get("name"),
                            "description", timer.get("description"), "icon", timer.get("icon"),
                            "enable", timer.get("enable"), "status", timer.get("status")));
                }
                return ok(json("scenes", new JSONArray(scenes), "total", device.timers.size()));
            }
            case "/scene/timing/update": {
                if (device == null) {
                    return notBound();
                }
                Map<String, Object> timer = device.timers.get(params.get("sceneId"));
                if (timer == null) {
                    return new IoTResponse(404, "no timer " + params.get("sceneId"), null);
                }
                // An update carries no description, so the stored one stays.
                String description = (String) timer.get("description");
                timer.putAll(params);
                timer.remove("iotId");
                timer.remove("sceneId");
                timer.put("description", description);
                timer.put("status", Boolean.TRUE.equals(timer.get("enable")) ? 1 : 0);
                return ok(timer.get("id"));
            }
            case "/scene/timing/delete":
                if (device == null) {
                    return notBound();
                }
                if (device.timers.remove(params.get("sceneId")) == null) {
                    return new IoTResponse(404, "no timer " + params.get("sceneId"), null);
                }
                return ok(null);
            default:
                return new IoTResponse(404, "no api " + path, null);
        }
    }

    /**
     * The panel SDK's request for one socket: "init", "status", "get" (properties) or "set" (params is
     * {"iotId", "items"}). Returns null without an open session, else a JSON reply with a code.
     */
    public synchronized String panel(String iotId, String action, String params) throws JSONException {
        if (iotToken == null) {
            return null;
        }
        Device device = bindings.get(iotId);
        if (device == null) {
            return json("code", 404, "localizedMsg", "设备未绑定").toString();
        }
        switch (action) {
            case "status":
                return json("code", 200, "data", json("status", ONLINE, "time", System.currentTimeMillis())).toString();
            case "get":
                return json("code", 200, "data", new JSONObject(device.properties)).toString();
            case "set":
                setProperties(device, new JSONObject(params).getJSONObject("items"));
                return json("code", 200).toString();
            default:
                return json("code", 200).toString();
        }
    }

    private IoTResponse bind(String productKey, String deviceName, String token) {
        if (!hasProduct(productKey) || deviceName == null || deviceName.isEmpty() || token == null || token.isEmpty()) {
            return new IoTResponse(400, "productKey, deviceName and token are needed", null);
        }
        Device device = devices.get(productKey + "/" + deviceName);
        if (device == null) {
            // A socket that came on line without this phone's provisioning.
            device = new Device(productKey, deviceName, token, "192.168.1." + (100 + devices.size()));
            devices.put(productKey + "/" + deviceName, device);
        } else if (!device.token.equals(token)) {
            return new IoTResponse(400, "token does not match the device", null);
        }
        bindings.put(device.iotId, device);
        return ok(device.iotId);
    }

    private IoTResponse upgrade(List<?> iotIds) {
        List<Device> targets = new ArrayList<>();
        for (Object iotId : iotIds) {
            Device device = bindings.get(iotId);
            if (device == null) {
                return notBound();
            }
            targets.add(device);
        }
        for (final Device device : targets) {
            worker.schedule(reported(() -> push(device.iotId, "/ota/device/forward", json("iotId", device.iotId, "upgradeStatus", UPGRADING,
                    "version", LATEST_FIRMWARE).toString())), UPGRADE_MILLIS / 2, TimeUnit.MILLISECONDS);
            worker.schedule(reported(() -> {
                synchronized (this) {
                    device.firmware = LATEST_FIRMWARE;
                }
                push(device.iotId, "/ota/device/forward", json("iotId", device.iotId, "upgradeStatus", UPGRADE_DONE,
                        "version", LATEST_FIRMWARE).toString());
            }), UPGRADE_MILLIS, TimeUnit.MILLISECONDS);
        }
        return ok(null);
    }

    /** Stores the items the socket was told to set, starts or stops its count-down, and pushes the change. */
    private void setProperties(final Device device, JSONObject items) {
        long now = System.currentTimeMillis();
        Map<String, Object> changed = new LinkedHashMap<>();
        for (Iterator<String> names = items.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject property = json("value", items.opt(name), "time", now);
            device.properties.put(name, property);
            changed.put(name, property);
        }
        JSONObject countDown = items.optJSONObject("CountDownList");
        if (countDown != null) {
            if (device.countDown != null) {
                device.countDown.cancel(false);
                device.countDown = null;
            }
            // Contents "<property>-<value>-1-<seconds>-<start millis>": the socket sets the property when the
            // time is up. Empty contents only cancel.
            final String[] parts = countDown.optString("Contents").split("-");
            if (parts.length == 5 && !parts[3].isEmpty()) {
                long due = Long.parseLong(parts[4]) + Long.parseLong(parts[3]) * 1000;
                device.countDown = worker.schedule(reported(() -> {
                    synchronized (this) {
                        device.countDown = null;
                        setProperties(device, json(parts[0], Integer.parseInt(parts[1])));
                    }
                }), Math.max(due - now, 0), TimeUnit.MILLISECONDS);
            }
        }
        push(device.iotId, "/app/down/thing/properties",
                json("iotId", device.iotId, "items", new JSONObject(changed)).toString());
    }

    private void push(final String iotId, final String topic, final String data) {
        post(() -> {
            for (Subscriber subscriber : subscribers) {
                subscriber.onPush(iotId, topic, data);
            }
        });
    }

    private static <T> List<T> page(List<T> all, Map<String, Object> params) {
        Number pageNo = (Number) params.get("pageNo");
        Number pageSize = (Number) params.get("pageSize");
        if (pageSize == null) {
            return all;
        }
        // Pages count from 1; page 0 is read as the first page too.
        int from = Math.min(Math.max(pageNo == null ? 0 : pageNo.intValue() - 1, 0) * pageSize.intValue(), all.size());
        return all.subList(from, Math.min(from + pageSize.intValue(), all.size()));
    }

    private static IoTResponse ok(Object data) {
        return new IoTResponse(200, "success", data);
    }

    private static IoTResponse notBound() {
        return new IoTResponse(404, "device is not bound to this account", null);
    }

    private static JSONObject json(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return new JSONObject(map);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Prints what a callback throws, which the executor would otherwise keep to itself. */
    private static Runnable reported(final Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
    }

    private static final class Device {
        final String iotId = newId();
        final String productKey;
        final String deviceName;
        final String token;
        final String netAddress;
        String nickName;
        String firmware = SHIPPED_FIRMWARE;
        /** Property name to {"value", "time"}, as the socket last reported it. */
        final Map<String, JSONObject> properties = new LinkedHashMap<>();
        /** Timer id to its fields (id, name, description, icon, enable, status, triggers, actions). */
        final Map<String, Map<String, Object>> timers = new LinkedHashMap<>();
        ScheduledFuture<?> countDown;

        Device(String productKey, String deviceName, String token, String netAddress) {
            this.productKey = productKey;
            this.deviceName = deviceName;
            this.token = token;
            this.netAddress = netAddress;
            properties.put("PowerSwitch", json("value", 0, "time", System.currentTimeMillis()));
        }
    }
}
