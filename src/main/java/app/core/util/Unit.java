/*
 * Singleton that stands for "no meaningful result". Instance is the only object, and it prints as
 * "kotlin.Unit".
 */
package app.core.util;

import org.jetbrains.annotations.NotNull;

public final class Unit {

    @Override
    @NotNull
    public String toString() {
        return "kotlin.Unit";
    }

    @NotNull
    public static final Unit Instance = new Unit();
    private Unit() {

    }
}
