// Stand-in for the Google Mobile Ads SDK (play-services-ads): only what this project calls. It never shows an ad.
package com.google.android.gms.ads;

/** An ad request. The stand-in's requests carry nothing: every load answers "no fill". */
public class AdRequest {
    protected AdRequest() {
    }
}
