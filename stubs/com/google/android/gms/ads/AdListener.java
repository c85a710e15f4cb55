package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener type: AdContainerView only passes it through.
 */
public abstract class AdListener {
}
