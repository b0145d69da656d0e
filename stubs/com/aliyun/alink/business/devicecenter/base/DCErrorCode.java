/* Stand-in for the vendor provisioning SDK's DCErrorCode (not served by any reachable registry). */
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    public final String code;
    public final String msg;

    public DCErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
