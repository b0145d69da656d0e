/* Stand-in for the JPush SDK's JPushInterface (not served by any reachable registry): keeps the
 * registration ID, the alias and the stopped flag in memory and tells the app's
 * JPushMessageReceiver about registration and alias results by explicit broadcasts. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Keeps the registration ID, alias and stopped flag in static fields for the life of the process,
 * and reports registration and alias results only as explicit broadcasts to the app's own
 * JPushMessageReceiver subclasses.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static String registrationId = "";
    private static String alias;
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            // The ID is a random 19-character hex string made on the device and kept only in
            // memory, whereas JPush assigns registration IDs from its servers.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        // Reports error code 0 at once, with no server round trip, so an alias set here never
        // fails, unlike in the JPush SDK.
        send(context, new Intent(ACTION_ALIAS_RESULT).putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ALIAS, alias).putExtra(EXTRA_ERROR_CODE, 0));
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    /** Sends the intent to every receiver of the app that extends JPushMessageReceiver. */
    private static void send(Context context, Intent intent) {
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers == null) return;
            for (ActivityInfo receiver : receivers) {
                Class<?> type = Class.forName(receiver.name, false, context.getClassLoader());
                if (JPushMessageReceiver.class.isAssignableFrom(type)) {
                    if (debugMode) Log.d(TAG, intent.getAction() + " -> " + receiver.name);
                    context.sendBroadcast(new Intent(intent).setClassName(context, receiver.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.e(TAG, "no receiver", e);
        }
    }
}
