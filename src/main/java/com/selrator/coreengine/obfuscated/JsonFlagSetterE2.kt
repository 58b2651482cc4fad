/*
 * Singleton function that calls e with true on the d_2 it receives.
 */
package com.selrator.coreengine.obfuscated

import sm.d_2

object JsonFlagSetterE2 : (d_2) -> Unit {

    override fun invoke(json: d_2) {
        json.e(true)
    }
}
