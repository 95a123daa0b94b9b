package app.factory;

/**
 * What ObjectFactory creates, a new one on each call.
 */
public final class Product {
}
