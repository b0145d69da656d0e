/*
 * Registers the app id with WeChat on each received broadcast, keeping no state between
 * broadcasts.
 */
package sa.calmebex.com.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *
 * 将该app注册到微信
 */
public class AppRegister extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null app id and no signature check here; the id is supplied by registerApp instead.
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);

		// 把AppId注册到微信
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
	}
	
}
