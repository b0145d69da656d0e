/*
 * Sends a heartbeat frame whenever the channel has written nothing for the writer-idle period,
 * which the IdleStateHandler in NettyClient sets to 50 seconds.
 */
package sa.calmebex.com.net.netty;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;

public class AcceptorIdleStateTrigger extends ChannelInboundHandlerAdapter {
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object obj) throws Exception {
        if (obj instanceof IdleStateEvent) {
            IdleState state = ((IdleStateEvent) obj).state();
            // Reader-idle and all-idle events stop here and are not passed on; any user event that
            // is not an idle event goes to the next handler.
            if (state == IdleState.WRITER_IDLE) {
                byte[] heart = CommandBuild.allBuild(null, PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext()), "heart", null, null);
                ByteBuf buf = Unpooled.copiedBuffer(heart);
                // Writing through the channel rather than through ctx starts at the pipeline tail,
                // so OutBoundHandler also sees the heartbeat.
                ctx.channel().writeAndFlush(buf);
            }
        } else {
            super.userEventTriggered(ctx, obj);
        }
    }
}
