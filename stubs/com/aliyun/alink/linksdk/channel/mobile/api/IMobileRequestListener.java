/* Stand-in for the vendor channel SDK's IMobileRequestListener (not served by any reachable registry). */
package com.aliyun.alink.linksdk.channel.mobile.api;

import com.aliyun.alink.linksdk.channel.core.base.AError;

public interface IMobileRequestListener {
    void onSuccess(String successInfo);

    void onFailure(AError error);
}
