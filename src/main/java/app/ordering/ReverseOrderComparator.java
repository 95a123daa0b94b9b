/*
 * Singleton comparator for descending order. It swaps the operands and calls b.compareTo(a), so
 * compare(1, 2) returns 2.compareTo(1), which is positive, and 2 sorts first. Null arguments fail
 * Kotlin's parameter checks. reversed() returns the NaturalOrderComparator singleton, so reversing
 * twice gives ascending order again.
 */
package app.ordering;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class ReverseOrderComparator implements Comparator {
    @NotNull
    public static final ReverseOrderComparator instance;

    private ReverseOrderComparator() {}

    @Override
    @NotNull
    public final Comparator<Comparable<Object>> reversed() {
        return NaturalOrderComparator.instance;
    }

    public int compare(@NotNull Comparable<Object> a, @NotNull Comparable<Object> b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return b.compareTo(a);
    }

    @Override
    public int compare(Object a, Object b) {
        return compare((Comparable) a, (Comparable) b);
    }

    static {
        instance = new ReverseOrderComparator();
    }
}
