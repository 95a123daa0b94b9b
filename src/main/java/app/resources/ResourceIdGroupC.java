package app.resources;

/**
 * Constants of resource identifiers.
 */
public final class ResourceIdGroupC {
    /**
     * A compile-time constant, so callers inline it; changing it needs them recompiled.
     */
    public static final int resourceId = 0x7f0e0002;
}
