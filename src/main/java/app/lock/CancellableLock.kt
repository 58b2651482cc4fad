/*
 * A lock whose lock() waits in 50 ms tryLock rounds and runs a cancellation check between rounds,
 * so a waiting thread can give up the wait.
 */
package app.lock

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {
    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    override fun lock() {
        try {
            // If checkCancelled throws, the exception leaves lock() and the lock is not held.
            while (!lock.tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            // After an interrupt, the handler runs and lock() returns without holding the lock.
            interruptedExceptionHandler(e)
        }
    }
}
