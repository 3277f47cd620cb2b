// Stand-in for the Google Mobile Ads SDK (play-services-ads): only what this project calls. It never shows an ad.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

/**
 * The stand-in's one answer to every load: "no fill". Each request is logged under the tag "Ads"
 * (as the real SDK logs), and the failure is posted to the main looper, so it always arrives after
 * the load call has returned.
 */
public final class NoFill {
    public static final String TAG = "Ads";

    /** Receives the failure of one load. */
    public interface Receiver {
        void onFailed(LoadAdError error);
    }

    private NoFill() {
    }

    public static void answer(String format, String adUnitId, Receiver receiver) {
        Log.i(TAG, format + " load requested, ad unit " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
            Log.w(TAG, format + " failed to load: " + error);
            if (receiver != null) {
                receiver.onFailed(error);
            }
        });
    }
}
