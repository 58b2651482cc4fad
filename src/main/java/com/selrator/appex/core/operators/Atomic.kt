/*
 * Property delegate that reads and writes the delegated property through this AtomicReference's
 * get and set.
 */
package com.selrator.appex.core.operators

import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

class Atomic<V>(value: V? = null) : AtomicReference<V>(value) {
    operator fun getValue(x: Any?, p: KProperty<*>): V = get()

    operator fun setValue(x: Any?, p: KProperty<*>, value: V?) = set(value)
}
