/*
 * Contract for storing okhttp cookies keyed by request URL. It covers saving one or many cookies,
 * looking them up for a URL or all at once, and removing one cookie, all cookies for a URL, or
 * everything. Each remove method reports its outcome as a boolean.
 */
package sa.calmebex.com.net.https.common.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /**
     * 保存url对应所有cookie
     */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /**
     * 保存url对应的cookie
     */
    void saveCookie(HttpUrl url, Cookie cookie);

    /**
     * 根据url返回cookie
     */
    List<Cookie> loadCookie(HttpUrl url);

    /**
     * 获取当前所有保存的cookie
     */
    List<Cookie> getAllCookie();

    /**
     * 根据url返回cookie
     */
    List<Cookie> getCookie(HttpUrl url);

    /**
     * 根据url移除对应cookie
     */
    boolean removeCookie(HttpUrl url, Cookie cookie);

    /**
     * 根据url移除对应所有cookie
     */
    boolean removeCookie(HttpUrl url);

    /**
     * 移除所有cookie
     */
    boolean removeAllCookie();

}
