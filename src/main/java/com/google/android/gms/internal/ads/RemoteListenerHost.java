/*
 * Binder interface that accepts a RemoteListener; the call may throw RemoteException.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteListenerHost extends IInterface {
    void setRemoteListener(RemoteListener listener) throws RemoteException;
}
