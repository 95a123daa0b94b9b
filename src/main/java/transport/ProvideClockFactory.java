/*
 * A Dagger factory for the Clock. get takes an AppModule from the provider and passes it to
 * ClockModule.provideClock, which ignores it and returns the wall clock. The result is checked for
 * null before it is returned, and a new clock object comes back on every call.
 */
package transport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import scheduling.Clock;

import modules.AppModule;

import javax.inject.Provider;

public final class ProvideClockFactory implements Factory<Clock> {
    private final Provider<AppModule> module;

    public ProvideClockFactory(Provider<AppModule> module) {
        this.module = module;
    }

    public static Clock provideClock(AppModule instance) {
        // A null clock from the module fails here with this message, not later when the clock is
        // used.
        return Preconditions.checkNotNull(ClockModule.provideClock(instance), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the provider; nothing is asked of it until get is called.
     */
    public static ProvideClockFactory create(Provider<AppModule> module) {
        return new ProvideClockFactory(module);
    }

    @Override
    public Clock get() {
        // The module is fetched again from its provider on every call.
        return provideClock(this.module.get());
    }
}
