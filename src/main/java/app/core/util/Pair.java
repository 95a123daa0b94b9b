/*
 * Immutable holder of two values with value-based equality. TuplesKt.to builds one, and
 * component1/component2 give positional access.
 */
package app.core.util;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serializing a Pair succeeds only when both components are serializable.
 */
public final class Pair<A, B> implements Serializable {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first=first;
        this.second =second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    public final A component1() {
        return this.first;
    }

    public final B component2() {
        return this.second;
    }

    /**
     * Two pairs are equal when both components are equal under Intrinsics.areEqual, which treats
     * two nulls as equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof Pair)) {
            return false;
        } else {
            Pair pair = (Pair)other;
            if(!Intrinsics.areEqual(this.first, pair.first)) {
                return false;
            } else if(!Intrinsics.areEqual(this.second, pair.second)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Combines the hashes as first times 31 plus second, counting null as 0. For example, ("a",
     * null) gives 97 * 31 = 3007, which stays consistent with equals.
     */
    @Override
    public int hashCode() {
        A first = this.first;
        int firstHash = first != null?first.hashCode():0;
        int result = firstHash * 31;
        B second = this.second;
        int secondHash = second != null?second.hashCode():0;
        return result + secondHash;
    }

    /**
     * Prints as "(first, second)", for example "(a, null)".
     */
    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append('(');
        builder.append(this.first);
        builder.append(", ");
        builder.append(this.second);
        builder.append(')');
        return builder.toString();
    }
}
