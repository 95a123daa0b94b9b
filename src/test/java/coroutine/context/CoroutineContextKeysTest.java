/*
 * Checks the context key hierarchy and single-element contexts: a sub key reaches its topmost base
 * key and picks matching elements by its cast function, and one element acts as a context holding
 * only itself. Both the local EmptyCoroutineContext and Kotlin's are involved.
 */
package coroutine.context;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.CoroutineContext.Key;

import org.junit.Test;

public class CoroutineContextKeysTest {
    /**
     * A context element registered under whatever key it is given.
     */
    static class Base extends AbstractContextElement {
        Base(Key<?> key) {
            super(key);
        }
    }

    static class Sub extends Base {
        Sub(Key<?> key) {
            super(key);
        }
    }

    /**
     * The base key that Base elements are found under.
     */
    static final Key<Base> BASE = new Key<Base>() {};
    /**
     * SUB's base is BASE, and its cast function returns the element only when it is a Sub,
     * otherwise null.
     */
    static final AbstractElementKey<Base, Sub> SUB = new AbstractElementKey<Base, Sub>(BASE, e -> e instanceof Sub ? (Sub) e : null) {};

    @Test
    public void subKeysShareTheirTopmostKey() {
        AbstractElementKey<Base, Sub> sibling = new AbstractElementKey<Base, Sub>(BASE, e -> null) {};
        AbstractElementKey<Sub, Sub> nested = new AbstractElementKey<Sub, Sub>(SUB, e -> null) {};
        // isSubKey is true for the key itself and for any key on its base chain, so nested reaches
        // BASE through SUB.
        assertTrue(SUB.isSubKey(SUB));
        assertTrue(SUB.isSubKey(BASE));
        assertTrue(nested.isSubKey(BASE));
        // A sibling key with the same base is not on SUB's chain, so the answer is false.
        assertFalse(SUB.isSubKey(sibling));
        Sub sub = new Sub(SUB);
        assertSame(sub, SUB.tryCast(sub));
        assertNull(SUB.tryCast(new Base(BASE)));
    }

    @Test
    public void elementIsAOneEntryContext() {
        Base element = new Base(BASE);
        // get(BASE) returns the element because its key is BASE; get(SUB) tries the cast, and a
        // plain Base fails it.
        assertSame(element, element.get(BASE));
        assertNull(element.get(SUB));
        // Removing SUB keeps the element because the cast does not match, while removing BASE
        // leaves Kotlin's empty context.
        assertSame(element, element.minusKey(SUB));
        assertSame(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, element.minusKey(BASE));
        // Adding an element to the empty context gives back that element alone.
        assertSame(element, EmptyCoroutineContext.INSTANCE.plus(element));
        assertSame(EmptyCoroutineContext.INSTANCE, EmptyCoroutineContext.INSTANCE.minusKey(BASE));
        assertNull(EmptyCoroutineContext.INSTANCE.get(BASE));
        // Folding the empty context returns the initial value and never calls the operation.
        assertSame("start", EmptyCoroutineContext.INSTANCE.fold("start", (acc, e) -> "folded"));
    }
}
