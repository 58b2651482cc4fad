package di;

/**
 * Entry point of the singleton component, named by BaseWidgetProvider; it declares no accessors of its own.
 */
public interface SingletonEntryPoint {
}
