/*
 * Provider whose create() returns a new Product on every call. getInstance() delegates to
 * SharedFactory.getInstance().
 */
package app.factory;

import app.provider.Provider;

public final class ObjectFactory implements Provider {

    public static ObjectFactory getInstance() {
        return SharedFactory.getInstance();
    }

    @Override
    public final Object create() {
        return new Product();
    }
}
