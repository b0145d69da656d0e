/*
 * Declares one shared callback that takes any reply's `resultData` and its handle code.
 */
package sa.calmebex.com.net.netty.callback;

/**
 * 如果每条协议都设置一个回调 ，太过于麻烦， 将使用通用回调
 */
public interface DataCallBack {
    void json(Object resultData, String handle);
}
