package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's remote listener type, which RemoteListenerHost only takes.
 */
public interface RemoteListener {
}
