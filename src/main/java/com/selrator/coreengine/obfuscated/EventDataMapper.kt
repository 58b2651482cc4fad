/*
 * Converts one detected EventInfo into three output shapes, trims time-ordered sensor and location
 * queues, and writes collected data to an encrypted file. The three mappers copy the same fields
 * but differ in representation: time as formatted strings, Date objects or raw epoch values, and
 * locations as "latitude,longitude" strings. The two clearing functions only drop entries from the
 * head of a queue, so they rely on entries being queued in ascending sensorTime order.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.coreengine.beans.CoreEngineEventInfo
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Queue
import java.util.TimeZone
import javax.crypto.CipherOutputStream

internal object EventDataMapper {

    /**
     * Keeps both formatted time strings and Date objects built from the same epoch values.
     */
    fun toCoreEngineEventInfo(
        eventInfo: EventInfo,
        eventType: Int,
        tripId: String
    ): CoreEngineEventInfo {
        val coreEngineEventInfo = CoreEngineEventInfo()
        coreEngineEventInfo.eventConfidence = eventInfo.confidence
        coreEngineEventInfo.eventType = eventType
        coreEngineEventInfo.sampleSpeed = eventInfo.sampleSpeed
        // Formatted in the device's current default time zone, so the same event yields different
        // strings on devices set to different zones.
        coreEngineEventInfo.eventStartTime = CommonUtils.formatTime(
            eventInfo.startTime,
            "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
            TimeZone.getDefault().id
        )
        coreEngineEventInfo.eventEndTime = CommonUtils.formatTime(
            eventInfo.endTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
            TimeZone.getDefault().id
        )
        // Date takes milliseconds since the epoch, so startTime and endTime are read as epoch
        // milliseconds here.
        coreEngineEventInfo.startDateTime = Date(eventInfo.startTime)
        coreEngineEventInfo.endDateTime = Date(eventInfo.endTime)
        coreEngineEventInfo.eventDuration = eventInfo.duration
        // Prepending "" forces string concatenation: start latitude 12.5 and longitude -3.25 give
        // "12.5,-3.25".
        coreEngineEventInfo.eventStartLocation =
            "" + eventInfo.startLatitude + "," + eventInfo.startLongitude
        coreEngineEventInfo.eventEndLocation =
            "" + eventInfo.endLatitude + "," + eventInfo.endLongitude
        coreEngineEventInfo.speedChange = eventInfo.speedChange
        coreEngineEventInfo.milesDriven = eventInfo.milesDriven
        coreEngineEventInfo.sensorStartReading = eventInfo.sensorStartReading
        coreEngineEventInfo.sensorEndReading = eventInfo.sensorEndReading
        coreEngineEventInfo.tripID = tripId
        return coreEngineEventInfo
    }


    /**
     * Unlike the other mappers, keeps raw start and end times and stores numeric fields such as
     * sample speed and sensor readings as strings, with duration widened to Double.
     */
    fun toEventRecord(
        eventInfo: EventInfo,
        eventType: Int,
        tripId: String,
        eventId: String
    ): EventRecord {

        val eventRecord = EventRecord()
        eventRecord.duration = eventInfo.duration.toDouble()
        eventRecord.confidence = eventInfo.confidence
        eventRecord.eventType = eventType
        eventRecord.sampleSpeed = eventInfo.sampleSpeed.toString()
        eventRecord.startTime = eventInfo.startTime
        eventRecord.endTime = eventInfo.endTime
        eventRecord.startLocation = eventInfo.startLatitude.toString() +
                "," + eventInfo.startLongitude
        eventRecord.endLocation = eventInfo.endLatitude.toString() +
                "," + eventInfo.endLongitude
        eventRecord.speedChange = eventInfo.speedChange
        eventRecord.milesDriven = eventInfo.milesDriven
        eventRecord.sensorStartReading = eventInfo.sensorStartReading.toString()
        eventRecord.sensorEndReading = eventInfo.sensorEndReading.toString()
        eventRecord.tripId = tripId
        eventRecord.eventId = eventId
        return eventRecord
    }

    /**
     * Combines what the other two mappers hold separately: formatted times and raw start and end
     * times, plus outputArray and the event id.
     */
    fun toEventPayload(
        eventInfo: EventInfo,
        eventType: Int,
        tripId: String,
        eventId: String
    ): EventPayload {
        val payload = EventPayload()
        payload.eventConfidence = eventInfo.confidence
        payload.sensorStartReading = eventInfo.sensorStartReading
        payload.sensorEndReading = eventInfo.sensorEndReading
        payload.tripID = tripId
        payload.sampleSpeed = eventInfo.sampleSpeed
        payload.speedChange = eventInfo.speedChange
        payload.milesDriven = eventInfo.milesDriven
        payload.eventStartTime = CommonUtils.formatTime(
            eventInfo.startTime,
            "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().id
        )
        payload.eventEndTime = CommonUtils.formatTime(
            eventInfo.endTime,
            "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().id
        )
        payload.eventStartLocation = "" + eventInfo.startLatitude + "," + eventInfo.startLongitude
        payload.eventEndLocation = "" + eventInfo.endLatitude + "," + eventInfo.endLongitude
        payload.eventDuration = eventInfo.duration
        payload.eventType = eventType
        payload.outputArray = eventInfo.outputArray
        payload.startTime = eventInfo.startTime
        payload.endTime = eventInfo.endTime
        payload.eventId = eventId
        return payload
    }

    fun clearOldSensorData(clearTimestamp: Long, window: Queue<SensorData>) {
        if (window.isEmpty()) {
            return
        }

        // Remove entries from the window whose sensor time is not after clearTimestamp.
        var winSensorData: SensorData? = window.peek()
        // The loop stops at the first newer entry, so later older entries stay: times 10, 20, 30
        // with clearTimestamp 20 leave only 30, but 10, 30, 20 lose only 10.
        while (winSensorData != null && winSensorData.sensorTime <= clearTimestamp) {
            window.poll()
            winSensorData = window.peek()
        }
    }

    fun clearOldLocationData(clearTimestamp: Long, window: Queue<LocationData>) {
        if (window.isEmpty()) {
            return
        }

        // Remove entries from the window whose sensor time is not after clearTimestamp.
        var winLocationData: LocationData? = window.peek()
        // Same head-only trimming as for sensor data, applied to location fixes by their
        // sensorTime.
        while (winLocationData != null && winLocationData.sensorTime <= clearTimestamp) {
            window.poll()
            winLocationData = window.peek()
        }
    }

    /**
     * Function to write the given data to the file at filePath through an encrypting stream
     */
    fun writeCollDataToFile(collData: String, filePath: String): Boolean {
        val file = File(filePath)
        var writer: CipherOutputStream? = null
        try {
            // Missing parent directories are created first, so createNewFile does not fail for a
            // nonexistent directory.
            if (file.parentFile != null && !file.parentFile!!.exists()) file.parentFile!!.mkdirs()
            if (!file.exists()) file.createNewFile()
            // Encryption is done by the stream from DataCipherFacade; this function only supplies
            // the plain bytes.
            writer = DataCipherFacade.instance.openEncryptingStream(file, false, 15)
            // Kotlin's toByteArray encodes the string as UTF-8.
            writer!!.write(collData.toByteArray())
            // The stream is closed here so that a failure while writing the final block is caught
            // below and false is returned.
            writer.close()
            return true
        } catch (e: Exception) {
            // Any failure while creating the file, opening the stream, writing or closing is
            // logged and leads to false.
            Logger.logMessage(
                true,
                "CommonEventUtils",
                "writeAdvancedCollDataToFile",
                "Exception :" + e.localizedMessage
            )
        } finally {
            // Runs on every path, so a stream left open by an exception during write is still
            // closed; an IOException here is only logged and does not change the result.
            try {
                if (writer != null) writer.close()
            } catch (e: IOException) {
                Logger.logMessage(
                    true,
                    "CommonEventUtils",
                    "writeAdvancedCollDataToFile",
                    "IOException :" + e.localizedMessage
                )
            }
        }
        // Reached only when an exception was caught before the write and close completed.
        return false
    }
}
