/*
 * Kotlin one-argument function type that also offers test, returning a boolean for an object.
 */
package app.lock;

import kotlin.jvm.functions.Function1;

public interface ValuePredicate extends Function1 {
    boolean test(Object obj);
}
