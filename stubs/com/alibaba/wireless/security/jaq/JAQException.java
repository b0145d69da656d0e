/* Stand-in for the vendor security SDK's JAQException (not served by any reachable registry). */
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
    public JAQException(String message) {
        super(message);
    }
}
