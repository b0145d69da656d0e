/*
 * Plain holder for a key, a phone id and a password, all public strings.
 */
package sa.calmebex.com.net.netty.bean;

public class CloudPassWordBean {

    public String key;
    public String phoneId;
    public String passWord;

}
