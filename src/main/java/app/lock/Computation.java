/*
 * Kotlin no-argument function type that adds no members, so only its type tells it apart from
 * Function0.
 */
package app.lock;

import kotlin.jvm.functions.Function0;

public interface Computation extends Function0 {
}
