/*
 * Lets a class identifier replace a computed type; the identity version keeps the type as is.
 */
package synthetic

import kotlin.reflect.jvm.internal.impl.types.f0_2
import ul.b_2

interface TypeAdjuster {
    fun adjustType(classId: b_2, computedType: f0_2): f0_2?

    object IdentityTypeAdjuster : TypeAdjuster {
        // Narrows the return type to non-null and returns computedType unchanged.
        override fun adjustType(classId: b_2, computedType: f0_2): f0_2 = computedType
    }
}
