/*
 * Handles decoded frames and connection changes for a CustomHeartbeatHandler-based client. Each
 * frame loses its first two bytes, and the rest goes as text to CommandReceiver. Activation
 * registers the channel with NettyClient so that send can use it, and publishes CONNECT;
 * deactivation publishes DISCONNECT.
 */
package sa.calmebex.com.net.netty;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.util.Arrays;

import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.NettyConnectionStatusEvent;
import sa.calmebex.com.net.netty.callback.CommandReceiver;

public class ClientHandler extends CustomHeartbeatHandler {

    private static final String TAG = "CustomHeartbeatHandler";

    public ClientHandler() {
        super("client");
    }

    @Override
    protected void handleData(ChannelHandlerContext ctx, ByteBuf byteBuf) {
        byte[] req = new byte[byteBuf.readableBytes()];
        // readBytes advances the reader index over the whole frame. The first two bytes are then
        // skipped, so a 5-byte frame leaves 3 bytes of content. A frame shorter than two bytes
        // makes copyOfRange throw.
        byteBuf.readBytes(req);
        // 跳过前两个字节
        byte[] subByte = Arrays.copyOfRange(req, 2, req.length);
        // The bytes are decoded with the platform default charset.
        String content = new String(subByte);
        Log.e("handleData", "channelRead---: " + content);
        CommandReceiver.getInstance().sendData(content);
    }

    @Override
    protected void handleAllIdle(ChannelHandlerContext ctx) {
        super.handleAllIdle(ctx);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        NettyClient.getInstance().setChannel(ctx.channel());
        NettyConnectionStatusEvent event = new NettyConnectionStatusEvent(NettyConnectionStatusEvent.ConnectionStatus.CONNECT);
        CommonEventManager.getInstance().sendResponse(event);
        Log.e(TAG, "channelActive---: " + ctx.channel().remoteAddress().toString());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        NettyConnectionStatusEvent event = new NettyConnectionStatusEvent(NettyConnectionStatusEvent.ConnectionStatus.DISCONNECT);
        CommonEventManager.getInstance().sendResponse(event);
        Log.e(TAG, "channelInactive---: " + ctx.channel().remoteAddress());
    }

}
