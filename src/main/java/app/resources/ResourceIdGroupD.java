/*
 * Holds three int resource identifier constants as public static final fields.
 */
package app.resources;

/**
 * Constants of resource identifiers.
 */
public final class ResourceIdGroupD {
    public static final int firstResourceId = 0x7f1202fa;
    public static final int secondResourceId = 0x7f1202fb;
    public static final int thirdResourceId = 0x7f120391;
}
