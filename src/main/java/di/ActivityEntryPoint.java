package di;

/**
 * Entry point of the activity component, named by BaseActivity; it declares no accessors of its own.
 */
public interface ActivityEntryPoint {
}
