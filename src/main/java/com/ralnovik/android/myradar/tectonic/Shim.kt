package com.ralnovik.android.myradar.tectonic

import com.ralnovik.android.myradar.prefs.model.PrefKey

/**
 * Model class that groups together the related tectonic key, backing value (androidKey, simple function, or dependency function),
 * and any dependencies a shim may have
 *
 * @param tectonicKey the key used for tectonic's cpp code
 * @param androidKey backing android key stored in the device's shared preferences
 * @param valueFunction simple function to compute tectonic key's value from dependencies
 * @param dependencies upstream dependencies for this shim
 */
open class Shim {

  /**
   * The tectonic key is backed by a separate android key, which is also its only dependency.
   */
  constructor(tectonicKey: PrefKey, androidKeyResource: PrefKey) {
    this.tectonicKey = tectonicKey
    androidKey = androidKeyResource
    // Backed shims take their value from the android key, so valueFunction does nothing.
    valueFunction = {}
    dependencies = listOf(androidKeyResource)
  }

  /**
   * The tectonic key is its own android key and its only dependency.
   */
  constructor(tectonicKey: PrefKey) {
    this.tectonicKey = tectonicKey
    androidKey = tectonicKey
    valueFunction = {}
    dependencies = listOf(tectonicKey)
  }

  constructor(
    tectonicKey: PrefKey,
    valueFunction: (MyRadarTectonicPrefs) -> Any?,
    vararg dependencies: PrefKey
  ) {
    this.tectonicKey = tectonicKey
    this.valueFunction = valueFunction
    // A computed shim has no android key. Its value comes only from valueFunction over the
    // dependencies, which may be empty.
    androidKey = null
    this.dependencies = dependencies.toList()
  }

  val tectonicKey: PrefKey
  val androidKey: PrefKey?
  val valueFunction: (MyRadarTectonicPrefs) -> Any?
  val dependencies: List<PrefKey>
}
