/*
 * Has no setters and no constructor arguments, so its fields can be filled only by reflection, as
 * in JSON parsing.
 */
package sa.calmebex.com.net.netty.bean;

/**
 * 后台登录或刷新 token 返回的令牌。
 */
public class TokenUser {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
