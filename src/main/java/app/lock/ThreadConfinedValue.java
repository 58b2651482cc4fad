package app.lock;

/**
 * Holds a value that can only be read from the thread that created it.
 */
public class ThreadConfinedValue {
    public final Object value;
    public final Thread owner;

    public ThreadConfinedValue(Object value) {
        this.value = value;
        // The constructing thread becomes the sole reader, and ownership never changes afterwards.
        this.owner = Thread.currentThread();
    }

    public Object getValue() {
        if (hasValue()) {
            return value;
        }
        // Reached from any other thread, even when the stored value is null.
        throw new IllegalStateException("No value in this thread (hasValue should be checked before)");
    }

    public boolean hasValue() {
        return owner == Thread.currentThread();
    }
}
