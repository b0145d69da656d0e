package sa.calmebex.com.net.netty;

import io.netty.channel.ChannelOutboundHandlerAdapter;

/**
 * Outbound end of the gateway pipeline: frames leave as CommandBuild made them, so writes pass
 * through unchanged.
 */
public class OutBoundHandler extends ChannelOutboundHandlerAdapter {
}
