/* Stand-in for the vendor OpenAccount SDK's OpenAccountSDK (not served by any reachable registry): hands out its one
 * service. */
package com.alibaba.sdk.android.openaccount;

public class OpenAccountSDK {

    private static final OpenAccountService SERVICE = new OpenAccountService();

    /** The service of that type, or null for a type this SDK does not offer. */
    public static <T> T getService(Class<T> type) {
        return type.isInstance(SERVICE) ? type.cast(SERVICE) : null;
    }
}
