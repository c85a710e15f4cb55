/*
 * Read-only contract that exposes a name string and an integer version.
 */
package com.google.android.gms.ads.events;

public interface AdMetadata {
    String getName();

    int getVersion();
}
