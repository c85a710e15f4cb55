/*
 * Abstract pair of accessors that return an AdInfo object and a unit id string.
 */
package com.google.android.gms.ads.info;

public abstract class AdInfoHolder {
    public abstract AdInfo getInfo();

    public abstract String getUnitId();
}
