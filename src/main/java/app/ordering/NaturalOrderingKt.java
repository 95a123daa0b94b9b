/*
 * Static entry points: compareValues and naturalOrder pass straight to OrderingDelegate and add no
 * logic of their own. compareValues is annotated to accept null arguments.
 */
package app.ordering;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NaturalOrderingKt extends OrderingBase {
    public static int compareValues(@Nullable Comparable a, @Nullable Comparable b) {
        return OrderingDelegate.compareValues(a, b);
    }
    @NotNull
    public static Comparator naturalOrder() {
        return OrderingDelegate.naturalOrder();
    }
}
