/* Stand-in for the vendor OpenAccount SDK's OpenAccountSession (not served by any reachable registry): the session
 * an auth-code login opened on the in-memory IoT cloud's account. The app reads nothing from it. */
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
}
