/*
 * Builds frames with CommandBuild and feeds them through an EmbeddedChannel holding
 * ChannelDataDecoder and then InBoundHandler. Each serial number is registered with
 * CommandReceiver first, and the test checks which callbacks fire. Both tests set the same user
 * phone and AES key, so frames are built and read back under one key.
 */
package sa.calmebex.com.net.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.bean.User;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.ChannelDataDecoder;

/**
 * A frame built by CommandBuild goes through the client pipeline's decoder and inbound handler and
 * reaches the callback registered for its serial number.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayFrameTest {

    @Test
    public void frameBuiltByCommandBuildIsDecodedAndRoutedToItsCallback() {
        User user = new User();
        user.setPhone("13800000000");
        GateWayAndDeviceHolder.getInstance().setUser(user);
        MyApp.getInstance().setAESKey("k3y-for-the-test");

        byte[] frame = CommandBuild.allBuild("6ef3a3459b12", "phone", "getDevices", "sn-1", null);
        assertNotNull(frame);
        // The first two bytes hold the frame's whole length, high byte first: bytes 0x01, 0x2C
        // give 256 + 44 = 300. The mask of 0xff stops a byte of 0x80 or more from being
        // sign-extended.
        assertEquals(frame.length, ((frame[0] & 0xff) << 8) | (frame[1] & 0xff));

        // The callback is an anonymous class and can only capture effectively final locals, so it
        // writes into this array.
        final Object[] got = new Object[2];
        CommandReceiver.getInstance().addKey("sn-1", new DataCallBack() {
            @Override
            public void json(Object resultData, String handle) {
                got[0] = resultData;
                got[1] = handle;
            }
        });
        // EmbeddedChannel runs the two handlers in order with no network, and writeInbound
        // delivers bytes on the calling thread.
        EmbeddedChannel channel = new EmbeddedChannel(new ChannelDataDecoder(), new InBoundHandler());
        // A frame that arrives in two pieces is put together before it is decrypted.
        channel.writeInbound(Unpooled.wrappedBuffer(Arrays.copyOfRange(frame, 0, 7)));
        // Seven bytes alone are not a whole frame, so nothing reaches the callback yet.
        assertEquals(null, got[1]);
        channel.writeInbound(Unpooled.wrappedBuffer(Arrays.copyOfRange(frame, 7, frame.length)));

        // The callback receives a handle of "312" and a ResultDataBean carrying the message.
        assertEquals("312", got[1]);
        assertEquals("发送消息", ((ProtocolBean.ResultDataBean) got[0]).getMessage());
    }

    @Test
    public void frameWithoutEndMarkIsDropped() {
        User user = new User();
        user.setPhone("13800000000");
        GateWayAndDeviceHolder.getInstance().setUser(user);
        MyApp.getInstance().setAESKey("k3y-for-the-test");
        byte[] frame = CommandBuild.allBuild("6ef3a3459b12", "phone", "getDevices", "sn-2", null);
        // Overwrites the frame's last byte, the end mark, with 'x'.
        frame[frame.length - 1] = 'x';
        byte[] next = CommandBuild.allBuild("6ef3a3459b12", "phone", "getDevices", "sn-3", null);
        final boolean[] called = {false, false};
        CommandReceiver.getInstance().addKey("sn-2", new DataCallBack() {
            @Override
            public void json(Object resultData, String handle) {
                called[0] = true;
            }
        });
        CommandReceiver.getInstance().addKey("sn-3", new DataCallBack() {
            @Override
            public void json(Object resultData, String handle) {
                called[1] = true;
            }
        });
        // The good frame that follows in the same read still gets through.
        new EmbeddedChannel(new ChannelDataDecoder(), new InBoundHandler()).writeInbound(Unpooled.wrappedBuffer(frame, next));
        // The marred frame's callback never runs, while the next frame's does.
        assertEquals(false, called[0]);
        assertEquals(true, called[1]);
    }
}
