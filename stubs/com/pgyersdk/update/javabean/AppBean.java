/* Stand-in for the Pgyer SDK's AppBean (not served by any reachable registry): a newer build. */
package com.pgyersdk.update.javabean;

public class AppBean {
    private String downloadURL;

    public String getDownloadURL() {
        return downloadURL;
    }
}
