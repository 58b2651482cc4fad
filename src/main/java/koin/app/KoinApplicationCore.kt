package koin.app

import koinextension.ExtensionManager
import koinlogger.EmptyLogger
import koinlogger.Logger
import koinmodule.KoinModule
import koinmodule.flatten
import koinqualifier.TypeQualifier
import koinregistry.PropertyRegistry
import koinregistry.QualifierFactory
import koinregistry.ScopeRegistry
import kointime.Clock
import org.koin.core.logger.Level
import org.koin.core.scope.Scope

/**
 * Holds the registries, extension manager and logger of one container; close() releases all four.
 */
class KoinApplicationCore {
  val instanceRegistry = QualifierFactory(this)
  val scopeRegistry = ScopeRegistry(this)
  val propertyRegistry = PropertyRegistry(this)

  /**
   * Koin Extension Manager
   */
  val extensionManager = ExtensionManager(this)

  /**
   * Koin logger
   */
  var logger: Logger = EmptyLogger()

  /**
   * Close all resources
   */
  fun close() {
    instanceRegistry.close()
    scopeRegistry.close()
    propertyRegistry.close()
    extensionManager.close()
  }

  /**
   * create eager instances
   */
  fun createEagerInstances() {
    // The level is checked first so the message is only built when debug logging is on.
    if (logger.isAt(Level.DEBUG)) logger.log(Level.DEBUG, "Eager instances ...")
    val start = Clock.nanoTime()
    scopeRegistry.createEagerInstances()
    // Nanoseconds divided by 1E06 gives milliseconds as a Double, e.g. 2,500,000 ns is 2.5 ms.
    val measureDuration = (Clock.nanoTime() - start) / 1E06
    if (logger.isAt(Level.DEBUG)) logger.log(Level.DEBUG, "Eager instances created in $measureDuration ms")
  }

  /**
   * Create given scope
   */
  fun createScope(scopeId: String, qualifier: TypeQualifier, source: Any?): Scope =
    instanceRegistry.createScope(scopeId,qualifier,source)

  /**
   * Retrieve scope by given Id
   * @param scopeId
   */
  fun getScope(scopeId: String): Scope = instanceRegistry.getScope(scopeId)

  /**
   * Load given module definitions
   * @param modules - module definitions to load
   * @param allowOverride - allow override for other definitions
   */
  fun loadModules(modules: List<KoinModule>, allowOverride: Boolean = true) {
    // Both registries receive the same flattened list, with scopes loaded before instances.
    val flatten = modules.flatten()
    scopeRegistry.loadScopes(flatten, allowOverride)
    instanceRegistry.loadInstances(flatten)
  }
}
