/*
 * Holds a process-wide mutable environment, PROD by default; isNonProd returns true for any other
 * value and gates BatteryHelper's power-saver check.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.constants.CoreEngineEnvironment

/**
 * Holds the environment the core engine runs in
 * */
class CoreEngineEnvironmentHolder {

    companion object EnvironmentAccessor {
        @JvmStatic
        var environment: CoreEngineEnvironment = CoreEngineEnvironment.PROD

        @JvmStatic
        fun isNonProd() =
            CoreEngineEnvironment.PROD != environment
    }
}
