/* Stand-in for the vendor login SDK's OpenAccount login adapter (not served by any reachable registry): reports
 * whether the in-memory cloud's (StandInCloud) account has an open session, and passes OpenAccount login results on
 * to an ILoginCallback. */
package com.aliyun.iot.aep.sdk.login.oa;

import android.content.Context;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;

public class OALoginAdapter {

    /** Hands an OpenAccount login's outcome to callback, which may be null. */
    public static class OALoginCallback implements LoginCallback {
        private final ILoginCallback callback;

        public OALoginCallback(ILoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(OpenAccountSession session) {
            if (callback != null) {
                callback.onLoginSuccess();
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (callback != null) {
                callback.onLoginFailed(code, message);
            }
        }
    }

    public OALoginAdapter(Context context) {
    }

    /** The in-memory cloud has one environment and no security guard, so there is nothing to set up. */
    public void init(String env, String authCode) {
    }

    /** Succeeds when the account already has an open session; signing in takes an OpenAccount auth-code login. */
    public void login(final ILoginCallback callback) {
        final StandInCloud cloud = StandInCloud.get();
        cloud.post(() -> {
            if (cloud.iotToken() != null) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailed(401, "not logged in; sign in with an OpenAccount auth code");
            }
        });
    }
}
