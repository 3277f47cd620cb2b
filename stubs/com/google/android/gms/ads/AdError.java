// Stand-in for the Google Mobile Ads SDK (play-services-ads): only what this project calls. It never shows an ad.
package com.google.android.gms.ads;

/** An error reported by the SDK. */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /**
     * Only the message can be read back here; the SDK's AdError also offers getCode and getDomain.
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + " }";
    }
}
