/*
 * Last inbound stage for the gateway connection. It decrypts each frame from ChannelDataDecoder,
 * using the RSA public key until MyApp holds an AES key and AES after that, and passes the trimmed
 * text to CommandReceiver. Activation registers the channel with NettyClient and publishes
 * CONNECT. Deactivation clears the AES key, so a new connection starts over with RSA. Unless
 * NettyClient.shutDown marked the handler, deactivation also publishes DISCONNECT and BACKCONNECT.
 */
package sa.calmebex.com.net.netty;

import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.GateConnectEvent;
import sa.calmebex.com.dao.event.NettyConnectionStatusEvent;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.utils.AesEncryptUtil;
import sa.calmebex.com.utils.rsaencryption.RSASegmentUtil;

public class InBoundHandler extends ChannelInboundHandlerAdapter {

    private static final String TAG = "InBoundHandler";

    /**
     * Set once by isShutDown and never cleared. NettyClient builds a new handler for each channel,
     * so each connection starts with false.
     */
    private boolean isShutDown;

    public void isShutDown() {
        this.isShutDown = true;
    }

    private final int endLen;

    {
        endLen = "end".getBytes().length;
    }

    /**
     * The message is not forwarded, so AcceptorIdleStateTrigger, which sits after this handler,
     * only gets the user events the adapter passes on. The cast requires the decoder to emit
     * byte[].
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        byte[] req = (byte[]) msg;
        MyApp instance = MyApp.getInstance();
        // 尚未拿到AES密钥时用RSA公钥解密，否则用AES解密
        if (instance.getAESKey() == null) {
            try {
                req = RSASegmentUtil.decryptByPublic(req);
                Log.e(TAG, "RSA解密出的网关数据------>>>>>" + req);
            } catch (Exception e) {
                Log.e(TAG, "---------------------------------------->>>>>RSA解密失败");
                // A frame that fails to decrypt is dropped, leaving only a log line.
                return;
            }
        } else {
            AesEncryptUtil sa = new AesEncryptUtil();
            try {
                if (MyApp.getInstance().getAESKey() == null) {
                    return;
                }
                req = sa.decrypt(req, sa.myGetGenKey(MyApp.getInstance().getAESKey()), true);
                Log.e(TAG, "-------->>>>>>>成功解密 AESKey");
                Log.e(TAG, "AES解密出的网关数据------>>>>>" + req);
            } catch (Exception e) {
                Log.e(TAG, "-------->>>>>>>解密失败 AESKey");

                Log.e(TAG, "---------------------------------------->>>>>AES解密失败");
                return;
            }
        }
        // Decoded with the platform default charset. trim also strips NUL and the other characters
        // up to U+0020 at both ends.
        String content = new String(req).trim();
        Log.e(TAG, "channelRead---: " + content);
        CommandReceiver.getInstance().sendData(content);
    }

    /**
     * super is not called, so channelActive stops at this handler.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.e(TAG, "channelActive---: " + ctx.hashCode());
        NettyClient.getInstance().setChannel(ctx.channel());
        NettyConnectionStatusEvent event = new NettyConnectionStatusEvent(NettyConnectionStatusEvent.ConnectionStatus.CONNECT);
        CommonEventManager.getInstance().sendResponse(event);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        try {
            super.channelInactive(ctx);
        } catch (Exception e) {
            Log.e(TAG, "channelInactive---: " + ctx.channel().remoteAddress() + "---" + e.getMessage());
        }
        MyApp.getInstance().setAESKey(null);
        if (!isShutDown) {
            NettyConnectionStatusEvent event2 = new NettyConnectionStatusEvent(NettyConnectionStatusEvent.ConnectionStatus.DISCONNECT);
            CommonEventManager.getInstance().sendResponse(event2);


            GateConnectEvent event = new GateConnectEvent(GateConnectEvent.GateConnectCode.BACKCONNECT);
            CommonEventManager.getInstance().sendResponse(event);

        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        try {
            super.exceptionCaught(ctx, cause);
        } catch (Exception e) {
            Log.e("------------", e.getMessage());
        }
    }

    /**
     * Left empty, so read-complete events stop at this handler.
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
    }

}
