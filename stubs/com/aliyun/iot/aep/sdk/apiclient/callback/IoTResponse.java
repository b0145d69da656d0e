/* Stand-in for the vendor IoT API client's IoTResponse (not served by any reachable registry): the code, message
 * and data of one answer from the in-memory cloud (StandInCloud). */
package com.aliyun.iot.aep.sdk.apiclient.callback;

public class IoTResponse {
    private final int code;
    private final String message;
    private final Object data;

    public IoTResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /** 200 on success. */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** An org.json JSONObject or JSONArray, a String, or null, depending on the API. */
    public Object getData() {
        return data;
    }
}
