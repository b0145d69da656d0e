/*
 * Carries an error code and message up to BaseException and adds nothing else.
 */
package sa.calmebex.com.net.https.common.exception;

public class TokenErrorException extends BaseException {

    public TokenErrorException(String errorCode, String errorMsg) {
        super(errorCode,errorMsg);
    }
}
