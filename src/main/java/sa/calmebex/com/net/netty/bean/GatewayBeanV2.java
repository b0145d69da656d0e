/*
 * Serializable gateway record with nickname, creation time, password, MAC and user level, the
 * level stored as a string.
 */
package sa.calmebex.com.net.netty.bean;

import java.io.Serializable;

public class GatewayBeanV2 implements Serializable {
    private static final long serialVersionUID = 1L;
    public String nickName;
    //创建时间
    public String createTime;
    //盒子密码
    public String pwd;
    //网关Mac
    public String gatewayMac;
    //用户权限
    public String userLvl;


}
