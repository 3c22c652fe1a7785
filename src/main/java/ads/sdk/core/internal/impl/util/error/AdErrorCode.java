/*
 * Fixed error codes with their texts; AdError copies both, and AdController reports 3001 when a
 * render fails.
 */
package ads.sdk.core.internal.impl.util.error;

public enum AdErrorCode {
    ERROR_2001(2001, "no ad returned"),
    ERROR_3000(3000, "ad resource download failed"),
    ERROR_3001(3001, "ad render error"),
    ERROR_3008(3008, "ad has no template");

    public final int code;
    public final String message;

    AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
