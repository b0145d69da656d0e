package sa.calmebex.com.wxapi;

/**
 *
 * 微信SDK的响应事件
 */
public interface OnResponseListener {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     * @param errorMsg 失败信息
     */
    void onFail(String errorMsg);

    /**
     * 取消
     */
    void onCancel();
}
