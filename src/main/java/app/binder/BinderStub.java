/*
 * Base for binder objects that serve their own interface in the same process: the constructor
 * registers the object under the given descriptor, and asBinder returns the object itself.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A local Binder that is its own interface: queryLocalInterface(descriptor) returns this object.
 */
public abstract class BinderStub extends Binder implements IInterface {
    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
