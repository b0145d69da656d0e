/*
 * Serializable gateway address record holding role, MAC, IP, check code and a port that defaults
 * to 13260.
 */
package sa.calmebex.com.net.netty.bean;

import java.io.Serializable;

public class GatewayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    //注册类型，0为管理员
    public String role;
    //盒子Mac
    public String mac;
    //盒子Ip
    public String ip;
    //盒子Port
    public int port = 13260;
    public String checkCode;




}
