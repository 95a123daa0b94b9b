/*
 * Supplies as its Random the calling thread's ThreadLocalRandom, so each thread gets its own
 * generator; the Kotlin null check throws if current() returned null.
 */
package random;

import kotlin.jvm.internal.Intrinsics;

import platformrandom.PlatformRandomBase;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.NotNull;

public final class ThreadLocalRandomSource extends PlatformRandomBase {
    @Override
    @NotNull
    public Random getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return random;
    }
}
