/*
 * Token error type that passes its code and message straight to BaseException.
 */
package sa.calmebex.com.net.https.common.exception;

public class TokenException extends BaseException {


    public TokenException(String errorCode, String msg) {
        super(errorCode, msg);
    }
}
