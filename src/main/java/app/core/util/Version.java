/*
 * Three-part version number packed into one int, so comparison, equality and hashing all work on
 * that single int. Each component must lie in 0..255, and VersionFactory supplies CURRENT.
 */
package app.core.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Version implements Comparable<Version> {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Built during class initialization from VersionFactory, after Companion.
     */
    @NotNull
    public static final Version CURRENT = VersionFactory.create();
    private final int major;
    private final int minor;
    private final int patch;
    private final int packedValue;


    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.packedValue = pack(major, minor, patch);
    }

    // Packs the three components (each 0..255) into one comparable int.
    private int pack(int major, int minor, int patch) {
        if (!(new IntRange(0, 255).contains(major) && new IntRange(0, 255).contains(minor) && new IntRange(0, 255).contains(patch))) {
            throw new IllegalArgumentException("Version components are out of range: " + major + '.' + minor + '.' + patch);
        }
        // For example, 1.7.10 packs to 65536 + 1792 + 10 = 67338. The range check keeps the three
        // fields from overlapping, so a larger major always outranks any minor or patch.
        return (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(@NotNull Version other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // The subtraction cannot overflow, because packed values lie in 0..16777215. Its sign
        // follows major first, then minor, then patch.
        return packedValue - other.packedValue;
    }

    @Override
    public boolean equals(@Nullable Object that) {
        if (this == that) {
            return true;
        }
        Version version = that instanceof Version ? (Version) that : null;

        if (version == null) {
            return false;
        }

        return packedValue == version.packedValue;
    }

    @Override
    public int hashCode() {
        return packedValue;
    }

    @Override
    @NotNull
    public String toString() {
        return major + "." + minor + "." + patch;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
