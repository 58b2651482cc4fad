/*
 * Casts public reflection objects to their internal implementations to read descriptors for
 * properties, constructors and extension receivers.
 */
package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor

/**
 * Returns the non-extension properties among the members held by this class's reflection data.
 */
fun KClass<*>.getDeclaredProperties(): Collection<KProperty<*>> =
    (this as KClassImpl<*>).data().g()
        .filter { it.isNonExtensionCallable() && it is KProperty<*> } as Collection<KProperty<*>>

/**
 * Returns null when no constructor descriptor is primary.
 */
fun KClass<*>.findPrimaryConstructor(): KFunction<*>? =
    (this as KClassImpl<*>).constructors.find {
        ((it as KFunctionImpl).descriptor as ConstructorDescriptor).isPrimary
    }

/**
 * True exactly when the descriptor has an extension receiver parameter.
 */
fun KCallableImpl<*>.isExtensionCallable(): Boolean = descriptor.extensionReceiverParameter != null

fun KCallableImpl<*>.isNonExtensionCallable(): Boolean = !isExtensionCallable()
