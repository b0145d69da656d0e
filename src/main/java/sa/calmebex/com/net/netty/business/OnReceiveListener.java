/*
 * Declares a single callback that receives an untyped payload object.
 */
package sa.calmebex.com.net.netty.business;

public interface OnReceiveListener {
    void handleReceive(Object content);
}
