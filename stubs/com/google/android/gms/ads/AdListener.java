/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this app
 * calls. No ad ever fills, so each screen takes its no-ad path.
 */
package com.google.android.gms.ads;

/** Ad callbacks; the stand-in never calls them. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
