/*
 * Per-class filters that decide whether a function descriptor is visible: one accepts every
 * function, the other checks the function's annotations.
 */
package synthetic

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.q0_2

interface FunctionFilter {
    fun isFunctionVisible(classDescriptor: d_2, functionDescriptor: q0_2): Boolean

    /**
     * Always returns true, so no function is ever hidden.
     */
    object AcceptAllFilter : FunctionFilter {
        override fun isFunctionVisible(classDescriptor: d_2, functionDescriptor: q0_2): Boolean = true
    }

    // Hides functions that carry the excluded annotation
    object NotAnnotatedFilter : FunctionFilter {
        /**
         * The function is visible only when the R0 check on its annotations, against
         * Interpolation.excludedAnnotationName(), is false.
         */
        override fun isFunctionVisible(classDescriptor: d_2, functionDescriptor: q0_2): Boolean =
            !functionDescriptor.annotations.R0(Interpolation.excludedAnnotationName())
    }
}
