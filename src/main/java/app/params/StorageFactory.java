/*
 * Holds a static defaultOptions method that returns a new ParameterHolder on each call.
 */
package app.params;

public abstract class StorageFactory {

    public static final ParameterHolder defaultOptions() {
        return new ParameterHolder();
    }
}
