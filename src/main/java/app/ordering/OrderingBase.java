package app.ordering;

/**
 * Base of NaturalOrderingKt; the comparisons themselves are in OrderingDelegate.
 */
public class OrderingBase {
}
