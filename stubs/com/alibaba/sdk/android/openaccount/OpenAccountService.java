/* Stand-in for the vendor OpenAccount SDK's OpenAccountService (not served by any reachable registry): an auth-code
 * login opens a new session on the in-memory IoT cloud's (StandInCloud) single account. */
package com.alibaba.sdk.android.openaccount;

import android.content.Context;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;

public class OpenAccountService {

    OpenAccountService() {
    }

    /** The code comes from the IoT OAuth pages; any non-empty code signs the account in. */
    public void authCodeLogin(Context context, final String authCode, final LoginCallback callback) {
        final StandInCloud cloud = StandInCloud.get();
        cloud.post(() -> {
            if (authCode == null || authCode.isEmpty()) {
                callback.onFailure(400, "auth code is empty");
                return;
            }
            cloud.login();
            callback.onSuccess(new OpenAccountSession());
        });
    }
}
