/*
 * Builds ArityGlobal for AndroidX App Startup by calling AritySDK.incubate after logging a
 * warning; it declares no dependencies, so no other initializer must run first.
 */
package com.selrator.appex.initialization

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.selrator.appex.ArityGlobal
import com.selrator.appex.AritySDK

class AritySDKInitializer : Initializer<ArityGlobal> {

    override fun create(context: Context): ArityGlobal {
        Log.w("Arity SDK", "AritySDKInitializer created")
        return AritySDK.incubate(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
