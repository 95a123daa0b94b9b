/*
 * Supplies the fixed version 1.7.10 used as Version.CURRENT. Instance is a singleton with a
 * private constructor.
 */
package app.core.util;

import org.jetbrains.annotations.NotNull;

final class VersionFactory {
    @NotNull
    public static final Version create() {
        return new Version(1, 7,10);
    }


    @NotNull
    public static final VersionFactory Instance = new VersionFactory();
    private VersionFactory() {

    }
}
