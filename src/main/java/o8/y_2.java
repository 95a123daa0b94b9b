package o8;

/**
 * Type of ApiClient's unused "apiInstance" parameter. Every caller passes null.
 */
public class y_2 {
}
