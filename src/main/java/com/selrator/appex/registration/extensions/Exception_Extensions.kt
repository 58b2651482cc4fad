/*
 * Runs the block when the exception's exact class is listed and returns its result; otherwise
 * rethrows the exception. Subclasses of a listed class are not matched.
 */
package com.selrator.appex.registration.extensions

import kotlin.reflect.KClass

internal fun <T> Exception.multiCatch(
    vararg checked: KClass<out Exception>,
    block: (Exception) -> T
) = if (javaClass.kotlin in checked) block(this)
else throw this
