/*
 * A plain holder of static constants that other classes read.
 */
package constants;

/**
 * Values shared across the app. TAG is the log tag of the server requests ApiClient builds.
 */
public class AppConstants {
    public static final String TAG = "ApiClient: ";
}
