/*
 * Sends push broadcasts straight to MyJPushReceiver and checks what the app shows and sends back.
 * A notification is shown, and after the lock-push switch in settings is turned off the next one
 * is not. An alias timeout makes the receiver set the alias again. A WeChat refresh broadcast is
 * answered with a register broadcast. The helper methods send pushes and read back Robolectric's
 * record of broadcasts.
 */
package sa.calmebex.com.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.user.activity.SettingActivity_;

/**
 * Pushes reach MyJPushReceiver as the push service delivers them, and stop when 设置 turns lock
 * push off; WeChat's refresh broadcast makes AppRegister register the app with WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiptTest extends AppTestBase {

    @Test
    public void pushIsShownUntilTurnedOffAliasTimeoutRetriedAndWeChatRegistered() throws Exception {
        signIn();
        // The main screen is opened before any push arrives.
        open(MainActivity_.class, null);
        Context app = MyApp.getInstance();

        // The push's message text becomes the shown notification's content text.
        notify(app, "m1", "指纹开门");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("指纹开门", shadowOf(shown.get(0)).getContentText().toString());

        // 门锁消息推送 turned off in settings: the next push is not shown.
        Activity settings = open(SettingActivity_.class, null);
        ((RecyclerView) settings.findViewById(R.id.rvSettings)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.swSetting).performClick();
        notify(app, "m2", "密码开门");
        // The count of shown notifications stays at 1, so the push "m2" sent after the switch was
        // turned off was not shown.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // The alias set at start succeeded once; a timeout (6002) makes the receiver set the
        // user's phone again.
        assertEquals(1, aliasResults().size());
        // There is 1 alias result before this one. Sending it makes 2, and the asserted 3 means
        // the receiver answered with one more, which carries PHONE as its alias.
        push(app, new Intent(JPushInterface.ACTION_ALIAS_RESULT).putExtra(JPushInterface.EXTRA_SEQUENCE, 1)
                .putExtra(JPushInterface.EXTRA_ERROR_CODE, 6002));
        List<Intent> aliases = aliasResults();
        assertEquals(3, aliases.size());
        assertEquals(PHONE, aliases.get(2).getStringExtra(JPushInterface.EXTRA_ALIAS));

        // WeChat asks apps to register again; AppRegister hands WeChat the app id.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle();
        // The recorded broadcasts end with the app's own reply, so the last one is the register
        // request.
        List<Intent> sent = shadowOf(MyApp.getInstance()).getBroadcastIntents();
        Intent register = sent.get(sent.size() - 1);
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", register.getAction());
        assertEquals("weixin://registerapp?appid=WECHAT_APP_ID_PLACEHOLDER", register.getStringExtra("_mmessage_content"));
    }

    /**
     * Sends one notification push with title 门锁. `id` is the message id and `text` the message
     * body.
     */
    private static void notify(Context app, String id, String text) {
        push(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_MSG_ID, id)
                .putExtra(JPushInterface.EXTRA_TITLE, "门锁").putExtra(JPushInterface.EXTRA_MESSAGE, text));
    }

    /**
     * Collects every recorded broadcast with the alias-result action, counting both those the test
     * sent and those the app sent.
     */
    private static List<Intent> aliasResults() {
        List<Intent> results = new ArrayList<>();
        for (Intent intent : shadowOf(MyApp.getInstance()).getBroadcastIntents()) {
            if (JPushInterface.ACTION_ALIAS_RESULT.equals(intent.getAction())) {
                results.add(intent);
            }
        }
        return results;
    }

    private static void push(Context app, Intent intent) {
        // Naming the receiver class makes the broadcast go to MyJPushReceiver alone. The idle that
        // follows runs its `onReceive`.
        app.sendBroadcast(intent.setClass(app, MyJPushReceiver.class));
        idle();
    }
}
