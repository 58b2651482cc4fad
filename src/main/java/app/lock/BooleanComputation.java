/*
 * Kotlin no-argument function type that also reports a boolean through isComputed.
 */
package app.lock;

import kotlin.jvm.functions.Function0;

public interface BooleanComputation extends Function0 {
    boolean isComputed();
}
