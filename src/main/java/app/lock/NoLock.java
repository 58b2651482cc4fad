/*
 * Implements Kotlin's SimpleLock with empty lock and unlock, so sections guarded by it run without
 * any mutual exclusion between threads.
 */
package app.lock;

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock;

/**
 * Lock that does nothing.
 */
public final class NoLock implements SimpleLock {
    public static final NoLock instance = new NoLock();

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
