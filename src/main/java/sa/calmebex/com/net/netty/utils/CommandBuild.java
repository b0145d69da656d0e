/*
 * buildBytes has an empty body, so calling it does nothing.
 */
package sa.calmebex.com.net.netty.utils;

/**
 * 创建Netty指令
 */
public class CommandBuild {
    public void buildBytes() {
    }
}
