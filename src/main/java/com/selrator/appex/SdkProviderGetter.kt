/*
 * Singleton supplier that calls AritySDK.getProvider on every invocation and returns its result.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

internal object SdkProviderGetter : () -> ArityProvider {
    override fun invoke(): ArityProvider {
        return AritySDK.getProvider()
    }
}
