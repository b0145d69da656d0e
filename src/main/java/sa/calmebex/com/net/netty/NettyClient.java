/*
 * Keeps one TCP connection to the gateway, either at the address given to connect or, when that is
 * null, at the relay host named by a system property. connect builds the pipeline and calls the
 * listener, then blocks its caller until the channel closes, so it belongs off the main thread.
 * InBoundHandler hands the live channel back through setChannel on activation. send writes to that
 * channel, and shutDown tears the event loop down.
 */
package sa.calmebex.com.net.netty;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.GateConnectEvent;
import sa.calmebex.com.net.netty.business.OnServerConnectListener;
import sa.calmebex.com.net.netty.utils.ByteUtil;
import sa.calmebex.com.utils.ChannelDataDecoder;

public class NettyClient {

    private static final String TAG = "NettyClient";

    /**
     * Read once, when the singleton is constructed.
     */
    private String hostName = System.getProperty("sa.gateway.relayHost", "gateway.example");

    private int hostPort = 13260;

    private boolean isServer;

    private InetSocketAddress mServerAddress;
    private Bootstrap mBootstrap;

    private EventLoopGroup mWorkerGroup;
    private Channel mChannel;
    private OnServerConnectListener onServerConnectListener;

    private static NettyClient INSTANCE;

    private NettyClient() {

    }

    public static NettyClient getInstance() {
        if (INSTANCE == null) {
            synchronized (NettyClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NettyClient();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Replaced in each initChannel, so shutDown marks the most recent one.
     */
    InBoundHandler inBoundHandler;

    public void connect(final InetSocketAddress ip, final OnServerConnectListener onServerConnectListener) {
        // mChannel is set only in channelActive, so this guard covers a live connection, not one
        // still being set up.
        if (mChannel != null && mChannel.isActive()) {
            return;
        }
        isServer = false;
        if (ip == null) {
            isServer = true;
            mServerAddress = null;
            try {
                InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(hostName), hostPort);
                mServerAddress = address;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mServerAddress = ip;
        }

        if (mServerAddress == null) {
            return;
        }
        // An unresolved address, such as one from createUnresolved, has no InetAddress. Like the
        // failed lookup above, it returns without calling either listener method.
        if (mServerAddress.getAddress() == null) {
            return;
        }

        this.onServerConnectListener = onServerConnectListener;
        // A non-null bootstrap means another connect call is still blocked in this method, so this
        // call does nothing.
        if (mBootstrap == null) {
            mWorkerGroup = new NioEventLoopGroup();
            // The local copy lets finally shut down the group this call created, even if shutDown
            // or a later connect replaced the fields. The identity check at the end clears the
            // fields only if they still belong to this attempt.
            final EventLoopGroup workerGroup = mWorkerGroup;
            try {
                mBootstrap = new Bootstrap();
                mBootstrap.group(mWorkerGroup)
                        .channel(NioSocketChannel.class)
                        .option(ChannelOption.TCP_NODELAY, true)
                        .handler(new ChannelInitializer<SocketChannel>() {
                            //创建NioSocketChannel成功后,在进行初始化时,将它的ChannelHandler设置到ChannelPipeline中,用于处理网络IO事件。
                            @Override
                            protected void initChannel(SocketChannel ch) throws Exception {
                                ChannelPipeline pipeline = ch.pipeline();
                                inBoundHandler = new InBoundHandler();
                                // The channel goes writer-idle after 50 seconds without a write,
                                // and AcceptorIdleStateTrigger answers that with a heartbeat.
                                // Inbound order is idle handler, decoder, InBoundHandler, then
                                // trigger; outbound writes run from tail to head through
                                // OutBoundHandler.
                                pipeline.addLast(new IdleStateHandler(0, 50, 0, TimeUnit.SECONDS));
                                pipeline.addLast(new ChannelDataDecoder());
                                pipeline.addLast("in_1_", inBoundHandler);
                                pipeline.addLast("out_1_", new OutBoundHandler());
                                pipeline.addLast(new AcceptorIdleStateTrigger());
                            }
                        });
                // sync rethrows a failed connect, which ends in onConnectFailed.
                Channel channel = mBootstrap.connect(mServerAddress).sync().channel();
                this.onServerConnectListener.onConnectSuccess();
                // 阻塞直到连接关闭
                channel.closeFuture().sync();
            } catch (Exception ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                this.onServerConnectListener.onConnectFailed();
            } finally {
                workerGroup.shutdownGracefully();
                if (mWorkerGroup == workerGroup) {
                    mChannel = null;
                    mBootstrap = null;
                    mWorkerGroup = null;
                }
            }
        }
    }

    /**
     * Acts only on an active channel. Marking InBoundHandler keeps its channelInactive from
     * publishing DISCONNECT and BACKCONNECT. Shutting the group closes the channel, which lets the
     * blocked connect call finish; its finally block then finds mWorkerGroup null and leaves the
     * fields alone.
     */
    public void shutDown() {
        if (mChannel != null && mChannel.isActive()) {
            inBoundHandler.isShutDown();
            if (mWorkerGroup != null) {
                mWorkerGroup.shutdownGracefully();
            }
            mChannel = null;
            mBootstrap = null;
            mWorkerGroup = null;
        }
    }

    /**
     * Drops the data without queuing it when no user is stored. With no channel it publishes
     * AUTOCONNECT. When the channel is not writable (its outbound buffer is over the high-water
     * mark, or it is closed) or not active, it publishes BACKCONNECT.
     */
    public synchronized void send(byte[] data) {
        if (GateWayAndDeviceHolder.getInstance().getUser() == null) {
            return;
        }
        if (mChannel == null) {
            Log.e(TAG, "send: channel is null");
            GateConnectEvent gateConnectEvent = new GateConnectEvent(GateConnectEvent.GateConnectCode.AUTOCONNECT);
            CommonEventManager.getInstance().sendResponse(gateConnectEvent);
            return;
        } else if (!mChannel.isWritable()) {
            Log.e(TAG, "send: channel is not Writable");
            GateConnectEvent gateConnectEvent = new GateConnectEvent(GateConnectEvent.GateConnectCode.BACKCONNECT);
            CommonEventManager.getInstance().sendResponse(gateConnectEvent);
            return;
        } else if (!mChannel.isActive()) {
            Log.e(TAG, "send: channel is not active!");
            GateConnectEvent gateConnectEvent = new GateConnectEvent(GateConnectEvent.GateConnectCode.BACKCONNECT);
            CommonEventManager.getInstance().sendResponse(gateConnectEvent);
            return;
        }
        if (mChannel != null) {
            Log.e(TAG, "发送数据: " + ByteUtil.toHexString(data));
            // Copying into a new buffer leaves the caller free to reuse its array, and Netty
            // releases the buffer once it is written.
            ByteBuf buf = Unpooled.copiedBuffer(data);
            if (mChannel != null) {
                mChannel.writeAndFlush(buf);
            }
        }
    }

    /**
     * 设置Channel
     *
     * @param channel
     */
    public void setChannel(Channel channel) {
        // Called from the handlers' channelActive, on the event loop thread.
        this.mChannel = channel;
    }

    /**
     * 获取Channel
     *
     * @return
     */
    public Channel getChannel() {
        return mChannel;
    }
}
