/*
 * Checks the Java view of the natural-order helpers: compareValues with nulls, and a natural
 * comparator whose reversal flips the order and reverses back to itself.
 */
package app.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class NaturalOrderingKtTest {
    @Test
    public void compareValuesPutsNullFirst() {
        // Null ranks below every value, and two nulls are equal.
        assertEquals(0, NaturalOrderingKt.compareValues(null, null));
        assertTrue(NaturalOrderingKt.compareValues(null, "a") < 0);
        assertTrue(NaturalOrderingKt.compareValues("a", null) > 0);
        assertTrue(NaturalOrderingKt.compareValues("a", "b") < 0);
    }

    @Test
    public void naturalOrderSortsAndReversedFlipsBack() {
        Comparator natural = NaturalOrderingKt.naturalOrder();
        // Integer.MIN_VALUE checks that ordering still holds at the low end of the int range.
        List<Integer> list = Arrays.asList(3, Integer.MIN_VALUE, 1);
        list.sort(natural);
        assertEquals(Arrays.asList(Integer.MIN_VALUE, 1, 3), list);
        Comparator reversed = natural.reversed();
        list.sort(reversed);
        assertEquals(Arrays.asList(3, 1, Integer.MIN_VALUE), list);
        // Reversing the reversed comparator gives back the same natural instance, not a new
        // wrapper.
        assertSame(natural, reversed.reversed());
    }
}
