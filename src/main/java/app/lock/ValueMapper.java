/*
 * Kotlin one-argument function type that adds no members, so only its type distinguishes it.
 */
package app.lock;

import kotlin.jvm.functions.Function1;

public interface ValueMapper extends Function1 {
}
