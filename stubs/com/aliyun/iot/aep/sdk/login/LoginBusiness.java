/* Stand-in for the vendor login SDK's LoginBusiness (not served by any reachable registry): logs in through the
 * adapter given at init, and logs the in-memory cloud's (StandInCloud) account out. */
package com.aliyun.iot.aep.sdk.login;

import android.content.Context;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

public class LoginBusiness {

    private static OALoginAdapter loginAdapter;

    public static void init(Context context, OALoginAdapter adapter, String env) {
        loginAdapter = adapter;
    }

    /** callback may be null. */
    public static void login(ILoginCallback callback) {
        loginAdapter.login(callback);
    }

    /** Closes the account's session; callback may be null. */
    public static void logout(final ILogoutCallback callback) {
        StandInCloud.get().logout();
        if (callback != null) {
            StandInCloud.get().post(callback::onLogoutSuccess);
        }
    }
}
