/*
 * Contract that returns a value for a given object, with a no-argument function supplied for
 * computing it.
 */
package app.lock;

import kotlin.jvm.functions.Function0;

public interface ValueComputer {

    Object getOrCompute(Object obj, Function0 function0);

}
