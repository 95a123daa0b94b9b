/*
 * Immutable wrapper around one Context, set in the constructor and read back unchanged through
 * getContext.
 */
package app.provider;

import android.content.Context;

/**
 * Holds the Context that ContextProvider wraps.
 */
public final class ContextHolder {
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
