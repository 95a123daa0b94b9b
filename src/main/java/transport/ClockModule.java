/*
 * Provides the wall clock; the AppModule argument is not used.
 */
package transport;

import modules.AppModule;

import scheduling.Clock;

/**
 * Provides the wall clock.
 */
final class ClockModule {
    private ClockModule() {}

    static Clock provideClock(AppModule module) {
        // A method reference, so every getTime call reads the system time again.
        return System::currentTimeMillis;
    }
}
