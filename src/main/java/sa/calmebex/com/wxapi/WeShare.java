/*
 * Shares text into a WeChat chat through the WeChat open SDK and reports failures through a
 * listener. register should come before share, and unregister at the end. Only failures are
 * reported: a missing app, or a request the SDK refuses to send.
 */
package sa.calmebex.com.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *
 * 微信分享文本到会话
 */
public class WeShare {

    private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    private final IWXAPI api;
    private OnResponseListener listener;

    public WeShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
    }

    /**
     * 把AppId注册到微信
     */
    public void register() {
        api.registerApp(APP_ID);
    }

    public void unregister() {
        api.unregisterApp();
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 分享文本到微信会话，未安装微信或发送失败时回调onFail
     */
    public void share(String text) {
        // Without the app nothing is built; the listener, if set, hears why.
        if (!api.isWXAppInstalled()) {
            if (listener != null) {
                listener.onFail("未安装微信");
            }
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The same text serves as the message description.
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp makes the transaction id differ between shares, so responses can be told
        // apart.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        // Session scene sends to a chat picked by the user, not to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // sendReq returning false is the only send failure reported here; with no listener it goes
        // unseen.
        if (!api.sendReq(req) && listener != null) {
            listener.onFail("发送失败");
        }
    }
}
