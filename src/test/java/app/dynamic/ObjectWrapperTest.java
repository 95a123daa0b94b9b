/*
 * Checks how ObjectWrapperStub.asInterface turns a binder into an ObjectWrapper: a binder that
 * belongs to a stub in this process gives back that stub, any other binder is wrapped in a proxy,
 * and null stays null.
 */
package app.dynamic;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {
    @Test
    public void asInterfaceKeepsLocalStubsAndWrapsOtherBinders() {
        // An anonymous subclass makes a real in-process stub whose asBinder is its own binder.
        ObjectWrapper local = new ObjectWrapper.ObjectWrapperStub() {};
        assertSame(local, ObjectWrapper.ObjectWrapperStub.asInterface(local.asBinder()));
        Binder remote = new Binder();
        // A plain Binder has no stub behind it, so asInterface wraps it in an ObjectWrapperProxy
        // that hands back that same binder.
        ObjectWrapper proxy = ObjectWrapper.ObjectWrapperStub.asInterface(remote);
        assertTrue(proxy instanceof ObjectWrapperProxy);
        assertSame(remote, proxy.asBinder());
        assertNull(ObjectWrapper.ObjectWrapperStub.asInterface(null));
    }
}
