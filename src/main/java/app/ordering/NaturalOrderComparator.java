/*
 * Singleton comparator that sorts Comparable values in ascending order by calling a.compareTo(b).
 * Kotlin's parameter checks reject null arguments. Its reversed() returns the
 * ReverseOrderComparator singleton, so the two comparators switch into each other without creating
 * new objects.
 */
package app.ordering;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class NaturalOrderComparator implements Comparator {
    @NotNull
    public static final NaturalOrderComparator instance;

    private NaturalOrderComparator() {}

    @NotNull
    public final Comparator<Comparable<Object>> reversed() {
        return ReverseOrderComparator.instance;
    }

    public int compare(@NotNull Comparable<Object> a, @NotNull Comparable<Object> b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return a.compareTo(b);
    }

    @Override
    public int compare(Object a, Object b) {
        return compare((Comparable) a, (Comparable) b);
    }

    static {
        instance = new NaturalOrderComparator();
    }
}
