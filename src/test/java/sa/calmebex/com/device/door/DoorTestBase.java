package sa.calmebex.com.device.door;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;

/**
 * The door screens as the program reaches them: connected to the gateway, the main screen's
 * device tab, a tap on the gateway's lock.
 */
public abstract class DoorTestBase extends AppTestBase {

    protected Activity openLock() throws Exception {
        connected();
        MainActivity_ main = open(MainActivity_.class, new Intent(MyApp.getInstance(), MainActivity_.class));
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        idle();
        ((RecyclerView) main.findViewById(R.id.rlvDoor)).getChildAt(0).performClick();
        return next(main);
    }

    /** Sends a command as the screens do and waits for its reply (frames before it are handled by then). */
    protected void send(String command, Object keyData) throws Exception {
        final AtomicBoolean answered = new AtomicBoolean();
        String key = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(key, (o, handle) -> answered.set(true));
        NettyClient.getInstance().send(CommandBuild.allBuild(holder.getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(MyApp.getInstance()), command, key, keyData));
        waitFor("the reply to " + command, answered::get);
        idle();
    }
}
