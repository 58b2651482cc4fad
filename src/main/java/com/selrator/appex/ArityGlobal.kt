/*
 * Declares the SDK's global state. incubate returns an ArityGlobal, so initialize can chain onto
 * it, and initialize may return no ArityApp.
 */
package com.selrator.appex

import android.content.Context
import com.selrator.appex.provider.ArityProvider

interface ArityGlobal {
    var context: Context
    var isIncubated: Boolean
    var isInitialized: Boolean
    var instance: ArityApp?
    var provider: ArityProvider
    fun incubate(context: Context): ArityGlobal
    fun initialize(provider: ArityProvider): ArityApp?
    fun reset()
}
