/*
 * Abstract base whose subclasses supply a single no-argument event callback.
 */
package com.google.android.gms.ads.events;

public abstract class AdEventHandler {
    public abstract void handleEvent();
}
