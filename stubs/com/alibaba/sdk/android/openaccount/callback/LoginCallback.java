/* Stand-in for the vendor OpenAccount SDK's LoginCallback (not served by any reachable registry). Called on the
 * in-memory IoT cloud's worker thread. */
package com.alibaba.sdk.android.openaccount.callback;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public interface LoginCallback {
    void onSuccess(OpenAccountSession session);

    void onFailure(int code, String message);
}
