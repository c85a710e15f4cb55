package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the ads SDK's ad view controller: it only holds what AdContainerView forwards to
 * it, and contacts no ad network.
 */
public final class AdViewController {
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Overwrites freely; the SDK throws IllegalStateException when the ad unit ID is set twice.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
