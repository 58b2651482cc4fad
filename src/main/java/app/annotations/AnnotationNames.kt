/*
 * Wraps JvmAnnotationNames entries as top-level ClassIdentifier values and tests an n_2 for the id
 * r_2.a.a(). The test hands an anonymous callback to klass.g and returns the flag that callback
 * sets.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.r_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.n_2
import names.ClassIdentifier

object AnnotationNames {
    private val repeatableAnnotations = listOf(
        JvmAnnotationNames.a,
        JvmAnnotationNames.k,
        JvmAnnotationNames.l,
        JvmAnnotationNames.d,
        JvmAnnotationNames.f,
        JvmAnnotationNames.i
    )

    /**
     * Each of the six names goes through ClassIdentifier.topLevel, and toSet drops any duplicates.
     */
    val repeatableAnnotationsName = repeatableAnnotations.map(ClassIdentifier::topLevel).toSet()

    val repeatableAnnotationId: ClassIdentifier = ClassIdentifier.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    fun containsRepeatableAnnotation(klass: n_2): Boolean {
        var isRepeatable = false
        // Visit the class annotations and flag a match on the expected annotation id
        klass.g(object : n_2.c_2 {
            override fun a() {}

            override fun b(classId: ClassIdentifier, source: r0_2): n_2.a_2? {
                if (classId == r_2.a.a()) {
                    isRepeatable = true
                }

                return null
            }
        }, null)

        // The flag is read after g returns, so only b calls made before then count; repeated
        // matches just set it again.
        return isRepeatable
    }
}
