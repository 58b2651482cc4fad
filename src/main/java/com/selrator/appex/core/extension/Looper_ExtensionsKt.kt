/*
 * Tells whether this looper is the application's main looper.
 */
@file:JvmName("Looper_ExtensionsKt")

package com.selrator.appex.core.extension

import android.os.Looper

val Looper.isMainThread: Boolean
    get() {
        return this == Looper.getMainLooper()
    }
