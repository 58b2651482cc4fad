/*
 * Runs a suspending block with an ExponentialRetryOperation built from an attempt count, a
 * starting delay and the block itself. A companion entry point fills in missing arguments from a
 * bitmask before delegating.
 */
package com.ralnovik.android.net;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public abstract class RetryKt {
    public static final Object withExponentialRetry(int maxAttempts, long baseDelayMillis, Function2 block, Continuation completion) {
        Object invoke = block.invoke(new ExponentialRetryOperation(maxAttempts, baseDelayMillis, block), completion);
        // The coroutine-suspended marker must go back unchanged so the caller's continuation
        // resumes later. Any other result from the block is replaced by Unit.
        if (invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return invoke;
        }
        return Unit.INSTANCE;
    }

    public static Object withExponentialRetry$default(int maxAttempts, long startDelayMs, Function2 block, Continuation completion, int defaultsMask, Object ignored) {
        // Bit 0 selects the default attempt count, bit 1 the default start delay.
        if ((defaultsMask & 1) != 0) {
            // For example, a mask of 3 gives 3 attempts with a 1000 ms starting delay.
            maxAttempts = 3;
        }
        if ((defaultsMask & 2) != 0) {
            startDelayMs = 1000;
        }
        return withExponentialRetry(maxAttempts, startDelayMs, block, completion);
    }
}
