/*
 * Push SDK receiver that mostly logs incoming events and hands each one on to the base receiver.
 * When an alias operation reports error code 6002, it sets the alias again to the phone of the
 * user held in GateWayAndDeviceHolder, which LoginActivity fills after a successful login. A
 * static helper tells whether a package is in the foreground, in the background or absent from the
 * running tasks.
 */
package sa.calmebex.com.jpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.List;

import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;

public class MyJPushReceiver extends JPushMessageReceiver {


    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        Log.e("收到的推送通知", "------->>>>>" + notificationMessage.toString());
        return super.getNotification(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
    }

    /**
     * 判断任务栈进程
     *
     * @param context
     * @param PackageName 服务包名
     * @return 0 false 1 前台运行 2 后台运行
     */
    public static int isAppAlive(Context context, String PackageName) {

        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks at up to 20 running tasks; the first entry counts as the foreground task, so a
        // match there returns 1.
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(20);
        if (appProcesses.get(0).topActivity.getPackageName().equals(PackageName)) {

            return 1;
        }

        // A match in any later entry means the package has a task but not on top, so it returns 2;
        // the loop also rechecks the first entry, which cannot match at this point.
        for (ActivityManager.RunningTaskInfo appProcess : appProcesses) {
            if (appProcess.topActivity.getPackageName().equals(PackageName)) {

                return 2;

            }
        }

        return 0;
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e("收到的别名设置结果", "------->>>>>" + jPushMessage.toString());
        if (jPushMessage.getErrorCode() == 6002) {
            // Sets the alias again from the stored user's phone, so a user must already be held in
            // the holder when this runs.
            JPushInterface.setAlias(context, 1, GateWayAndDeviceHolder.getInstance().getUser().getPhone());
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }


    @Override
    public void onRegister(Context context, String s) {
        Log.e("服务器注册码", "------->>>>>" + s);
        super.onRegister(context, s);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }
}
