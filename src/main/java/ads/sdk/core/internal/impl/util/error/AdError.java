/*
 * Mutable copy of an AdErrorCode's code and message; callers may lengthen the message.
 */
package ads.sdk.core.internal.impl.util.error;

public class AdError {

    public int code;
    public String message;

    public AdError(AdErrorCode errorCode) {
        this.code = errorCode.code;
        this.message = errorCode.message;
    }
}
