/*
 * IInterface wrapper whose asBinder returns the remote field, which is null until assigned.
 */
package binder;

import android.os.IBinder;

public final class BinderProxy implements android.os.IInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
