/*
 * Static helpers for ordering: a comparison that accepts nulls, and the shared natural-order
 * comparator.
 */
package app.ordering;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compares two values with null first, and hands out the shared natural-order comparator.
 */
final class OrderingDelegate {
    private OrderingDelegate() {}

    public static int compareValues(@Nullable Comparable a, @Nullable Comparable b) {
        // The same reference, including two nulls, counts as equal; otherwise null sorts first, so
        // compareValues(null, 5) gives -1 and compareValues(5, null) gives 1.
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    @NotNull
    public static Comparator naturalOrder() {
        return NaturalOrderComparator.instance;
    }
}
