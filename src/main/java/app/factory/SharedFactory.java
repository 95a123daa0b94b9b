/*
 * The factory is built once when this class is initialized, and every getInstance call returns
 * that same object.
 */
package app.factory;

/**
 * Holds the one ObjectFactory that ObjectFactory.getInstance() hands out.
 */
final class SharedFactory {
    private static final ObjectFactory INSTANCE = new ObjectFactory();

    private SharedFactory() {}

    static ObjectFactory getInstance() {
        return INSTANCE;
    }
}
