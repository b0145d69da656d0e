/* Stand-in for the Pgyer SDK's PgyUpdateManager (not served by any reachable registry): there is
 * no update server, so no newer build exists and the check answers "no update". */
package com.pgyersdk.update;

import android.util.Log;

public class PgyUpdateManager {

    /** Nothing can be downloaded: no update is ever offered. */
    public static void downLoadApk(String url) {
        Log.w("PgyUpdateManager", "no update server, not downloading " + url);
    }

    public static class Builder {
        private UpdateManagerListener listener;

        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.listener = listener;
            return this;
        }

        public void register() {
            if (listener != null) {
                listener.onNoUpdateAvailable();
            }
        }
    }
}
