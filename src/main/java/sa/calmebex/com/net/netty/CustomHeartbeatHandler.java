/*
 * Subclasses supply a name used for logging and implement handleData, which receives every inbound
 * ByteBuf. Of the IdleStateEvents that Netty's IdleStateHandler fires, only ALL_IDLE is handled
 * here, and the default handling just logs it.
 */
package sa.calmebex.com.net.netty;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Base of a named inbound handler: each frame goes to handleData, and an all-idle event to
 * handleAllIdle.
 */
public abstract class CustomHeartbeatHandler extends SimpleChannelInboundHandler<ByteBuf> {

    protected final String name;

    protected CustomHeartbeatHandler(String name) {
        this.name = name;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf byteBuf) {
        // SimpleChannelInboundHandler releases the buffer after this returns, so handleData must
        // retain it if it keeps it.
        handleData(ctx, byteBuf);
    }

    protected abstract void handleData(ChannelHandlerContext ctx, ByteBuf byteBuf);

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.ALL_IDLE) {
            handleAllIdle(ctx);
        } else {
            // Reader-idle and writer-idle events, and any other user events, go on to the next
            // handler.
            super.userEventTriggered(ctx, evt);
        }
    }

    /**
     * Overridable. The default only logs the remote address and leaves the channel open.
     */
    protected void handleAllIdle(ChannelHandlerContext ctx) {
        Log.e(name, "all idle: " + ctx.channel().remoteAddress());
    }
}
