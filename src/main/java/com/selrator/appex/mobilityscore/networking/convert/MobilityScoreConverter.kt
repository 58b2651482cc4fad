/*
 * Converts mobility-score answers into DailyDriverPulse, matching event names to DrivingEventType
 * without regard to case. It also formats times as UTC day text for queries.
 */
package com.selrator.appex.mobilityscore.networking.convert

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreDataSchema
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Turns the mobility-score API's answer into [DailyDriverPulse], and dates into its query text.
 */
internal class MobilityScoreConverter {

    /**
     * Formats epoch milliseconds as a UTC day in a US locale, whatever the device's zone. For
     * example, 0 gives 1970-01-01 and 86_399_999 still gives 1970-01-01. Any other pattern can be
     * passed in place of DAY_FORMAT.
     */
    fun toDayString(time: Long, format: String = DAY_FORMAT): String =
        SimpleDateFormat(format, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(time))

    /**
     * A member extension, so it can be called on a Long only inside the converter's scope, and it
     * always uses DAY_FORMAT.
     */
    fun Long.toQueryParam(): String = toDayString(this)

    /**
     * Event types the SDK doesn't know come through as UNKNOWN.
     */
    fun convertSchemaToMobilityScore(schema: MobilityScoreDataSchema): DailyDriverPulse =
        DailyDriverPulse(
            averageScore = schema.averageScore,
            scores = schema.scores.map { score ->
                DailyDriverPulseDetail(
                    tripId = score.tripId,
                    tripStart = DateConverterHelper.createDateConverter(score.tripStart),
                    score = score.score,
                    events = score.events.map { event ->
                        DrivingEventType.values().firstOrNull { it.name.equals(event.type, true) }
                            ?: DrivingEventType.UNKNOWN
                    }
                )
            }
        )

    companion object {
        const val DAY_FORMAT = "yyyy-MM-dd"
    }
}

/**
 * A converter passed in is shared as is; otherwise one is made when the single is first resolved.
 */
internal fun fetchMobilityScoreConverterModule(converter: MobilityScoreConverter? = null): Module = module {
    single { converter ?: MobilityScoreConverter() }
}
