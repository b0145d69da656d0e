/*
 * Callback that receives a name when a login succeeds.
 */
package sa.calmebex.com.aliiot;

public interface MyLoginCallBack {
    void LoginSuccess(String name);
}
