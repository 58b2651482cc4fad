/*
 * Contract for wrapping Kotlin functions into value, computation, predicate and mapper objects,
 * for running a function directly through compute, and for exposing the storage strategy and value
 * computer the implementation works with.
 */
package app.lock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface StorageManager {

    BooleanComputation createValueWithDefault(Function0 function0, Object defaultValue);

    BooleanComputation createValue(Function0 function0);

    Object compute(Function0 function0);

    BooleanComputation createValueWithHandlers(Function0 function0, Function1 function1, Function1 function12);

    Computation createComputation(Function0 function0);

    ValuePredicate createPredicate(Function1 function1);

    ValueMapper createMapper(Function1 function1);

    StorageStrategy getStrategy();

    ValueComputer getComputer();
}
