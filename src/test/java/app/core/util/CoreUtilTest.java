/*
 * Tests the small value types the rest of the code builds on: pairs, results that hold either a
 * value or an error, a lazily computed value and a three-part version number. Each test builds
 * values through the public helpers and checks equality, state and the text each type prints.
 */
package app.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import kotlin.Lazy;

import org.junit.Test;

public class CoreUtilTest {
    @Test
    public void pairComparesBothParts() {
        // TuplesKt.to builds an ordinary Pair, so equality and hash code cover both parts, and a
        // null second part takes part like any other value.
        Pair<String, Object> pair = TuplesKt.to("a", null);
        assertEquals(new Pair<>("a", null), pair);
        assertEquals(new Pair<>("a", null).hashCode(), pair.hashCode());
        assertNotEquals(new Pair<>("a", "b"), pair);
        assertEquals("(a, null)", pair.toString());
    }

    @Test
    public void resultTellsFailureFromValue() {
        IllegalStateException error = new IllegalStateException("x");
        // A failure is an opaque Object that the static Result helpers inspect, while a plain
        // value passed in unchanged counts as a success with no exception.
        Object failure = ResultKt.createFailure(error);
        assertTrue(Result.isFailure(failure));
        assertSame(error, Result.exceptionOrNull(failure));
        assertTrue(Result.isSuccess(Result.box("value")));
        assertNull(Result.exceptionOrNull("value"));
    }

    @Test
    public void lazyRunsInitializerOnce() {
        int[] runs = {0};
        // The counter sits in a one-slot array so the lambda can change it, which lets the test
        // count how often the initializer runs.
        Lazy<String> lazy = LazyKt.lazy(() -> "run " + ++runs[0]);
        assertFalse(lazy.isInitialized());
        // Reading toString before the first getValue does not run the initializer; it gives fixed
        // placeholder text.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("run 1", lazy.getValue());
        assertEquals("run 1", lazy.getValue());
        assertTrue(lazy.isInitialized());
        assertEquals(1, runs[0]);
    }

    @Test
    public void versionOrdersByComponentsAndChecksRange() {
        // Components compare as numbers from major down, so 1.7.10 is below 1.10.0 because minor 7
        // is below 10, although the text "1.7.10" sorts after "1.10.0".
        assertTrue(new Version(1, 7, 10).compareTo(new Version(1, 10, 0)) < 0);
        assertTrue(Version.CURRENT.compareTo(new Version(1, 7, 9)) > 0);
        assertEquals(new Version(1, 7, 10), Version.CURRENT);
        assertEquals("1.7.10", Version.CURRENT.toString());
        // A component of 256 or a negative one is rejected when the version is built, not later
        // when it is compared.
        assertThrows(IllegalArgumentException.class, () -> new Version(1, 256, 0));
        assertThrows(IllegalArgumentException.class, () -> new Version(-1, 0, 0));
    }
}
