/*
 * Callbacks for ad lifecycle events, with an integer code for errors and AdMetadata delivered with
 * a response.
 */
package com.google.android.gms.ads.events;

public interface AdStateListener {
    void onAdClicked();

    void onAdClosed();

    void onAdError(int errorCode);

    void onAdImpression();

    void onAdLoaded();

    void onAdRefreshed();

    void onAdStarted();

    void onAdResponse(AdMetadata info);
}
