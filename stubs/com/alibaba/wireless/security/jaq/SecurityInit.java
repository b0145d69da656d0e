/* Stand-in for the vendor security SDK's SecurityInit (not served by any reachable registry): the in-memory IoT
 * cloud signs nothing, so there is no security guard to start. */
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityInit {
    public static void Initialize(Context context) throws JAQException {
    }
}
