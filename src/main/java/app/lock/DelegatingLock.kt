/*
 * Implements SimpleLock by forwarding lock and unlock to a wrapped Lock, which is a new
 * ReentrantLock by default; subclasses reach it through lock.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock

open class DelegatingLock(
    val lock: Lock = ReentrantLock()
) : SimpleLock {
    override fun lock() =
        lock.lock()

    override fun unlock() =
        lock.unlock()
}
