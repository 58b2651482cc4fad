/*
 * Converts logging events to and from JSON with Moshi and wraps that JSON in EventModel rows for
 * storage. The event methods log any exception and return null, so eventToModel yields no model
 * and modelsToEvents skips the entry. payloadToJson has no such guard.
 */
package com.selrator.appex.logging.convert

import android.util.Log
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.db.table.EventModel
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

internal class LoggingConverter(private val moshi: Moshi) {

    /**
     * Each adapter is built from the injected Moshi on first use and then reused for later calls.
     */
    private val eventAdapter    : JsonAdapter<Event>                    by lazy { moshi.adapter(Event::class.java) }
    private val payloadAdapter  : JsonAdapter<LoggingMetaInfoRequest>   by lazy { moshi.adapter(LoggingMetaInfoRequest::class.java) }

    /** Events *********************************************/
    internal fun eventToJson(event: Event): String? {
        return try {
            eventAdapter.toJson(event)
        }catch(e: Exception){
            // The full stack trace goes to logcat under a fixed tag, and null is returned instead
            // of throwing.
            Log.e("Arity Logging", Log.getStackTraceString(e))
            null
        }
    }

    internal fun jsonToEvent(json: String): Event? {
        return try {
            // Moshi also returns null without throwing when the JSON is the literal null.
            eventAdapter.fromJson(json)
        }catch(e: Exception){
            Log.e("Arity Logging", Log.getStackTraceString(e))
            null
        }
    }

    fun eventToModel(event: Event): EventModel? {
        // No model is created when serialization fails.
        return eventToJson(event)?.let { EventModel(it) }
    }

    fun modelToEvent(eventModel: EventModel): Event? {
        return jsonToEvent(eventModel.eventJson)
    }

    fun modelsToEvents(models: List<EventModel>): List<Event> {
        val parsed = mutableListOf<Event>()
        // Unparseable rows are dropped, so the result can be shorter than the input. For example,
        // three models with one bad JSON string give two events.
        models.forEach { modelToEvent(it)?.let { e -> parsed.add(e) } }
        return parsed
    }

    /** END Events *********************************************/

    /** Meta Info *********************************************/
    fun payloadToJson(payload: LoggingMetaInfoRequest): String {
        // Serialization exceptions reach the caller here, unlike the event methods above.
        return payloadAdapter.toJson(payload)
    }
    /** END Meta Info *********************************************/
}
