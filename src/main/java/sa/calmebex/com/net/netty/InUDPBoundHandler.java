package sa.calmebex.com.net.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.util.CharsetUtil;

import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;

/**
 * Hands each discovery answer (shark{"macaddr":...}) with its sender's address to the holder,
 * which marks the current gateway online at that address.
 */
public class InUDPBoundHandler extends SimpleChannelInboundHandler<DatagramPacket> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
        String message = packet.content().toString(CharsetUtil.UTF_8);
        GateWayAndDeviceHolder.getInstance().parseUdpData(message, packet.sender().getAddress().getHostAddress());
    }
}
