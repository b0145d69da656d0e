/* Stand-in for the Pgyer SDK's UpdateManagerListener (not served by any reachable registry). */
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {
    void onUpdateAvailable(AppBean appBean);

    void checkUpdateFailed(Exception e);

    void onNoUpdateAvailable();
}
