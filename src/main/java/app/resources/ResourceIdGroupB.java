/*
 * Holds two int constants that identify resources, exposed as public static final fields.
 */
package app.resources;

/**
 * Constants of resource identifiers.
 */
public final class ResourceIdGroupB {
    public static final int firstResourceId = 0x7f0d0025;
    public static final int secondResourceId = 0x7f0d0026;
}
