package modules;

/**
 * The module the transport's clock and uploader are provided from.
 */
public class AppModule {
}
