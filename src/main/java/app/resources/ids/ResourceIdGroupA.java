package app.resources.ids;

/**
 * Constants of resource identifiers.
 */
public final class ResourceIdGroupA {
    /**
     * A compile-time constant, so callers inline it; changing it needs them recompiled.
     */
    public static final int resourceId = 0x7f0a0351;
}
