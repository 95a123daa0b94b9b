package transport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import scheduling.Clock;

import modules.AppModule;

import javax.inject.Provider;

public final class ProvideNonNullFactory implements Factory<Clock> {
    private final Provider<AppModule> module;

    public ProvideNonNullFactory(Provider<AppModule> module) {
        this.module = module;
    }

    public static Clock provideNonNull(AppModule instance) {
        // A null clock from the module fails here with this message, not later when the clock is
        // used.
        return Preconditions.checkNotNull(ClockModule.provideClock(instance), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideNonNullFactory create(Provider<AppModule> module) {
        return new ProvideNonNullFactory(module);
    }

    @Override
    public Clock get() {
        // The module is fetched again from its provider on every call.
        return provideNonNull(this.module.get());
    }
}
