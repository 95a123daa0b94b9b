/*
 * Each get call takes the Context from the wrapped provider and returns it inside a new
 * ContextHolder.
 */
package app.provider;

import android.content.Context;

import javax.inject.Provider;

public final class ContextProvider implements Provider {
  private final Provider provider;

  public ContextProvider(Provider provider) {
    this.provider = provider;
  }

  @Override
  public final Object get() {
    Context context = (Context)this.provider.get();
    return new ContextHolder(context);
  }
}
