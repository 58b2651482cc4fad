/*
 * Callbacks through which an event source passes on created JSON payloads, occurred events, errors
 * and log messages.
 */
package com.selrator.commonevent

import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo

import kotlinx.serialization.json.JsonElement

interface ICommonEventListener {
    fun onEventPayloadCreated(eventData: JsonElement)

    fun onEventOccurred(eventInfo: EventInfo)

    fun onError(error: EventError)

    fun onLog(message: String)
}
