/*
 * Runs one UDP endpoint for the process. init binds a Netty datagram channel on local port 13262
 * with broadcasting enabled and passes incoming packets to InUDPBoundHandler. broadcast and
 * sendBoast send a prefixed JSON packet to port 13261 on the configured address. Callers must run
 * init before sending, because getChannel and sendBoast read the future that a successful bind
 * stores; broadcast does nothing until that future exists. shutDown closes the channel and event
 * loops and clears the init flag so a later init can bind again.
 */
package sa.calmebex.com.net.netty;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import sa.calmebex.com.net.netty.bean.UdpBoast;

public class NettyUdpServer {

    private static NettyUdpServer INSTANCE;
    private ChannelFuture channelFuture;

    private Channel channel;
    /**
     * Set to true only after a successful bind; a failed bind leaves it false so init can be
     * called again.
     */
    private boolean isInit;
    private EventLoopGroup mWorkerGroup;//work线程组

    private DatagramPacket data;
    private String strHead = "shark";
    /**
     * Read once per instance from the system property, falling back to the limited broadcast
     * address; InetAddress.getByName resolves it on every send.
     */
    private String B_IP = System.getProperty("sa.gateway.discoveryAddress", "255.255.255.255");
    private static final int PORT_NUMBER = 13262;//服务端接收广播端口
    private static final int TARGET_NUMBER = 13261;//发送广播端口

    private NettyUdpServer() {
    }

    /**
     * Lazily creates the single shared instance, taking the class lock only while INSTANCE is
     * still null.
     */
    public static NettyUdpServer getInstance() {
        if (INSTANCE == null) {
            synchronized (NettyUdpServer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NettyUdpServer();
                }
            }
        }
        return INSTANCE;
    }

    public void init() {
        if (isInit)
            return;

        mWorkerGroup = new NioEventLoopGroup();

        Bootstrap b = new Bootstrap();

        b.group(mWorkerGroup).
                channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_BROADCAST, true)
                .handler(new ChannelInitializer<NioDatagramChannel>() {
                    @Override
                    protected void initChannel(NioDatagramChannel ch) throws Exception {
                        ch.pipeline().addLast("SocketChannel in", new InUDPBoundHandler());
                    }
                });

        try {
            // sync() blocks the caller until the bind finishes and rethrows a bind failure, so the
            // catch stops the event loop threads and returns with the server still uninitialised.
            channelFuture = b.bind(PORT_NUMBER).sync();
        } catch (Exception e) {
            e.printStackTrace();
            mWorkerGroup.shutdownGracefully();
            return;
        }

        // After sync() the future is already complete, so this logs on every successful bind.
        if (channelFuture.isDone()) {
            Log.e("=============", String.format("server bind port %s sucess", PORT_NUMBER));
        }
        channel = channelFuture.channel();
        isInit = true;
    }

    /**
     * Needs a prior successful init; before that channelFuture is null and this throws
     * NullPointerException.
     */
    public Channel getChannel() {
        return channelFuture.channel();
    }

    public void shutDown() {
        // Acts only when a bind succeeded; the close waits without interruption so the port is
        // released before the worker threads stop.
        if (null != channelFuture && channelFuture.isSuccess()) {
            isInit = false;
            channelFuture.channel().close().awaitUninterruptibly();
            mWorkerGroup.shutdownGracefully();
        }
    }

    public void broadcast(final String phoneID) {
        if (channelFuture == null) return;

        DisposableObserver observerThings = getObserverThings(phoneID);

        // timer emits the single value 0 after 50 ms and then completes, so with take(10) the
        // observer's onNext, and with it sendBoast, runs once on an io thread.
        Observable.timer(50, TimeUnit.MILLISECONDS)
                .take(10)
                .subscribeOn(Schedulers.io())
                .subscribe(observerThings);
    }

    @NonNull
    private DisposableObserver<Long> getObserverThings(final String phoneID) {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                sendBoast(phoneID);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    public void sendBoast(String phoneId) {
        UdpBoast mUdpBoast = new UdpBoast();
        mUdpBoast.phoneId = phoneId;
        Gson gson = new Gson();
        String json = gson.toJson(mUdpBoast);
        // The payload is the prefix followed directly by Gson's JSON. For example, phoneId "p1"
        // gives shark{"phoneId":"p1"}. Gson leaves out null fields by default, so a null phoneId
        // gives shark{}.
        json = strHead + json;
        // getBytes uses the platform default charset, and copiedBuffer copies those bytes into a
        // new unpooled buffer.
        ByteBuf buf = Unpooled.copiedBuffer(json.getBytes());
        DatagramPacket data = null;
        try {
            data = new DatagramPacket(buf, new InetSocketAddress(InetAddress.getByName(B_IP), TARGET_NUMBER));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // Writes through the shared instance's channel, so init must already have bound it.
        NettyUdpServer nettyUdpServer = NettyUdpServer.getInstance();
        nettyUdpServer.getChannel().writeAndFlush(data);
        Log.e(NettyUdpServer.class.getSimpleName(), "发送广播数据--" + json);
    }

}
