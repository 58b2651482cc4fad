/*
 * Creates and configures a KoinApplicationCore. build() gives a new builder, and modules() loads
 * definitions into the core and returns the builder for chaining. Loading passes allowOverride,
 * which starts as true.
 */
package koin.app

import koinmodule.KoinModule
import kointime.Clock
import org.koin.core.logger.Level

/**
 * Koin Application Builder
 */
class KoinApplicationBuilder private constructor() {
  private val koinApplication = KoinApplicationCore()

  /**
   * Allow definition override by default
   */
  private var allowOverride: Boolean = true

  /**
   * Koin application core
   */
  fun koin() : KoinApplicationCore = koinApplication


  /**
   * Close all resources
   */
  fun close() {
    koinApplication.close()
  }

  fun createEagerInstances() {
    koinApplication.createEagerInstances()
  }

  private fun loadModulesInternal(modules: List<KoinModule>) {
    koinApplication.loadModules(modules, allowOverride)
  }

  fun modules(modules: List<KoinModule>): KoinApplicationBuilder {
    // The timing and the definition count are only computed when INFO logging is on; otherwise the
    // modules load without being measured.
    if (koinApplication.logger.isAt(Level.INFO)) {
      val start = Clock.nanoTime()
      loadModulesInternal(modules)
      // Nanoseconds divided by 1E06 give milliseconds as a Double, so 2,500,000 ns logs as 2.5 ms.
      val measureDuration = (Clock.nanoTime() - start) / 1E06
      val count = koinApplication.scopeRegistry.definitionCount()
      koinApplication.logger.log(Level.INFO, "loaded $count definitions in $measureDuration ms")
    } else loadModulesInternal(modules)
    return this
  }

  companion object {
    fun build() : KoinApplicationBuilder =  KoinApplicationBuilder()
  }
}
