/*
 * Unchecked, so it can be thrown from RxJava functions without being declared. The display text
 * also goes to super, so getMessage returns the same text.
 */
package sa.calmebex.com.net.https.common.exception;

/**
 * 后台返回失败状态时抛出：errorCode 为状态码，displayMessage 为给用户看的错误信息。
 */
public class BaseException extends RuntimeException {
    private String errorCode;
    private String displayMessage;

    public BaseException(String errorCode, String displayMessage) {
        super(displayMessage);
        this.errorCode = errorCode;
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
