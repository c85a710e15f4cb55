package com.google.android.gms.ads.info;

/**
 * Stand-in for the ads SDK's ad information type, which AdInfoHolder only returns.
 */
public interface AdInfo {
}
