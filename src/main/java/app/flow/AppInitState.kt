/*
 * Closed set of app initialization states; the two outcome variants carry either the failure or
 * the initialization type.
 */
package app.flow

import com.selrator.appex.ArityApp
import com.selrator.appex.core.api.registration.ArityInitializationFailure

sealed class AppInitState {
  object Uninitialized : AppInitState()
  object Initializing : AppInitState()

  object Ready : AppInitState()

  data class InitializationFailure(
    val e: ArityInitializationFailure
  ) : AppInitState()

  data class InitializationSuccess(
    val type: ArityApp.InitializationType
  ) : AppInitState()
}
