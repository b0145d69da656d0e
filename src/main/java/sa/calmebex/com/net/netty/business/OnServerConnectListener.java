/*
 * Declares callbacks for the success and failure of connecting to the gateway.
 */
package sa.calmebex.com.net.netty.business;

//启动服务后网关 连接事件触发
public interface OnServerConnectListener {
    void onConnectSuccess();
    void onConnectFailed();
}
