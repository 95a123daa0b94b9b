/*
 * Shorthand factory that puts two values into a new Pair.
 */
package app.core.util;

import org.jetbrains.annotations.NotNull;

public final class TuplesKt {
    @NotNull
    public static final <A, B> Pair<A, B> to(A first, B second) {
        return new Pair<>(first, second);
    }
}
