/*
 * Supplies extra functions, properties, nested classes and named functions for a class descriptor;
 * the built-in EmptyMembersProvider contributes none of them.
 */
package synthetic

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.q0_2
import ul.e_2

interface MembersProvider {
    fun getExtraFunctions(classDescriptor: d_2): Collection<q0_2>
    fun getExtraProperties(classDescriptor: d_2): Collection<*>
    fun getExtraNestedClasses(classDescriptor: d_2): Collection<d_2>
    /**
     * Takes the e_2 name first and the class descriptor second, unlike the other methods.
     */
    fun getExtraFunctionsByName(name: e_2, classDescriptor: d_2): Collection<q0_2>

    /**
     * Returns an empty list from every method, whatever class or name is passed in.
     */
    object EmptyMembersProvider : MembersProvider {
        override fun getExtraFunctions(classDescriptor: d_2): Collection<q0_2> = emptyList()
        // Properties are untyped here, so an empty list of Any satisfies Collection<*>.
        override fun getExtraProperties(classDescriptor: d_2): Collection<*> = emptyList<Any>()
        override fun getExtraNestedClasses(classDescriptor: d_2): Collection<d_2> = emptyList()
        override fun getExtraFunctionsByName(name: e_2, classDescriptor: d_2): Collection<q0_2> = emptyList()
    }
}
