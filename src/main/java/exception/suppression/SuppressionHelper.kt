package exception.suppression

import app.random.ThreadLocalRandomAdapter
import java.lang.reflect.Method
import kotlin.random.Random

/**
 * Helpers for [Throwable] suppression and random number sources.
 *
 * `addSuppressed` is looked up by reflection and only called when the runtime provides it.
 */
open class SuppressionHelper {

    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // Does nothing when the lookup found no method, so the exception is dropped.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = ThreadLocalRandomAdapter()

    object ThrowableMethods {
        // Both lookups run once, when ThrowableMethods is first used. A null result means the
        // runtime has no matching method.
        val addSuppressedMethod: Method? = Throwable::class.java.methods.find { method ->
            method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
        }

        val getSuppressedMethod: Method? = Throwable::class.java.methods.find { method ->
            method.name == "getSuppressed"
        }

    }
}
