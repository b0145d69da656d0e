/*
 * Image name and download url as strings, with getters only.
 */
package sa.calmebex.com.main.bean;

/**
 * 后台下发的设备图片资源：图片名和下载地址。
 */
public class WebImgRes {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
