/*
 * Single-field payload that NettyUdpServer.sendBoast turns into JSON for its broadcast.
 */
package sa.calmebex.com.net.netty.bean;

public class UdpBoast {

    public String phoneId;

}
