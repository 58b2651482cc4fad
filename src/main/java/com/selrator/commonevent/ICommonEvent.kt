/*
 * Contract for an event source that can be started, stopped, checked for progress, given file URIs
 * and configured from JSON.
 */
package com.selrator.commonevent

import java.net.URI

import kotlinx.serialization.json.JsonElement

interface ICommonEvent {
    fun start()
    fun stop()
    fun inProgress(): Boolean
    var files: Array<URI>
    fun loadConfiguration(jsonElement: JsonElement)
}
