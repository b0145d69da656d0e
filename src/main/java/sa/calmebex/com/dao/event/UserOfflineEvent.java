/*
 * Sent as a CommonEvent; the message is fixed when the event is built and is read only through
 * getMessage.
 */
package sa.calmebex.com.dao.event;

/**
 * 账号在其他设备登录，被迫下线: carries the gateway's resultData.message.
 */
public class UserOfflineEvent extends CommonEvent {

    private String message;

    public UserOfflineEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
