/*
 * Lets a binder received from another process be passed wherever an ObjectWrapper is expected, and
 * returns that same binder from asBinder.
 */
package app.dynamic;

import android.os.IBinder;

/**
 * An ObjectWrapper for a binder of another process: it only carries that binder.
 */
final class ObjectWrapperProxy implements ObjectWrapper {
    private final IBinder remote;

    ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
