/*
 * Detects possible collisions from a stream of motion samples and location samples, then confirms
 * them in stages over time. Each motion sample is added to a window, and the detector checks
 * whether the window is long enough and whether enough of its samples are strong enough at a speed
 * within range. If so, it queues an event trigger. Later location samples test that trigger for a
 * sharp enough speed drop. A trigger that passes waits a post-event period before it goes to
 * dataManager.processTrigger, and if that call accepts it, it waits a further payload period
 * before delivery. All of this waiting is measured against the timestamps of incoming motion
 * samples, and the queues are shared between the two listener callbacks.
 */
package detector

import data.DataListener
import data.DataManager
import data.SensorDataProcessor
import com.selrator.collisionevent.beans.samples.EventTrigger
import com.selrator.collisionevent.beans.samples.LocationSample
import com.selrator.collisionevent.beans.samples.MotionSample
import com.selrator.collisionevent.configuration.CollisionConfiguration
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.ln
import util.QueueTrimmer
import logging.Logger

internal class CollisionDetector(
    private val sensorDataProcessor: SensorDataProcessor,
    private val dataManager: DataManager,
    private val config: CollisionConfiguration
) {

    /**
     * Sliding window of motion samples; checkForTrigger measures its length from the first and
     * last elements.
     */
    private val accelQueue: ConcurrentLinkedQueue<MotionSample> = ConcurrentLinkedQueue<MotionSample>()
    private val locationQueue: ConcurrentLinkedQueue<LocationSample> = ConcurrentLinkedQueue<LocationSample>()
    /**
     * Triggers still waiting for enough location data to run the deceleration check.
     */
    private val eventTriggers: ConcurrentLinkedQueue<EventTrigger> = ConcurrentLinkedQueue<EventTrigger>()
    /**
     * Triggers that passed the deceleration check; each is paired by position with the entry added
     * to speedDrops at the same time, so both queues must be added to and removed from together.
     */
    private val decelCorroborated: ConcurrentLinkedQueue<EventTrigger> = ConcurrentLinkedQueue<EventTrigger>()
    private val speedDrops: ConcurrentLinkedQueue<Float> = ConcurrentLinkedQueue<Float>()
    /**
     * Triggers accepted by dataManager.processTrigger that are waiting out the payload window
     * before delivery.
     */
    private val payloadReady: ConcurrentLinkedQueue<EventTrigger> = ConcurrentLinkedQueue<EventTrigger>()

    /**
     * Motion samples drive the clock: pending releases are checked against this sample's timestamp
     * before trigger detection runs, and the window is trimmed only once it has reached full
     * length.
     */
    private val accelListener = object : DataListener<MotionSample> {
        override fun onDataReceived(t: MotionSample) {
            Logger.info(LOG_TAG, "addAccelData", t.toString())
            accelQueue.add(t)
            releaseDecelTriggers(t.timestamp)
            releasePayloads(t.timestamp)
            if (checkForTrigger(accelQueue, locationQueue)) {
                trimAccelWindow(accelQueue)
            }
        }
    }

    /**
     * Location samples first resolve pending triggers and only then trim, so the deceleration
     * check sees the widest window available.
     */
    private val locationListener: DataListener<LocationSample> =
        object : DataListener<LocationSample> {
            override fun onDataReceived(data: LocationSample) {
                Logger.info(LOG_TAG, "addLocationData", data.toString())
                locationQueue.add(data)
                confirmDecel(eventTriggers, locationQueue)
                trimLocationWindow(locationQueue)
            }
        }

    fun start() {
        sensorDataProcessor.registerMotionListener(accelListener)
        sensorDataProcessor.registerLocationListener(locationListener)
    }

    fun stop() {
        if (hasDecelTriggers()) {
            Logger.warn(
                LOG_TAG,
                "stopEventDetector",
                "Collision evaluation is interrupted due to trip termination"
            )
        }
        sensorDataProcessor.unregisterMotionListener(accelListener)
        sensorDataProcessor.unregisterLocationListener(locationListener)
        // The queues are cleared only after both listeners are unregistered, so no callback
        // refills them while they are being emptied.
        clearQueues()
    }

    // Deceleration a trigger at the given speed must reach, from the logistic model parameters.
    private fun decelerationLimit(speed: Float): Float {
        // This solves gamma0 + gammaV*speed + gammaA*a = ln(p/(1-p)) for a. For example, with
        // gammaP 0.5 the log term is 0; with gamma0 1, gammaV 0.1, speed 20 and gammaA 1, the
        // limit is (0-1-2)/1 = -3.
        return (ln(config.decelerationParameters.gammaP / (1 - config.decelerationParameters.gammaP)) -
                config.decelerationParameters.gamma0 -
                config.decelerationParameters.gammaV * speed) / config.decelerationParameters.gammaA
    }

    private fun deceleration(rightLocation: LocationSample,leftLocation: LocationSample): Float {
        // The result is the change in speed per second. For example, 20 to 14 over 2e9 ns gives
        // -6/2 = -3. Swapping the arguments gives the same value, because both differences flip
        // sign.
        val dt = (rightLocation.timestamp - leftLocation.timestamp) * NANOSECOND_TO_SECOND
        return (rightLocation.speed - leftLocation.speed) / dt
    }

    /**
     * Returns the most negative deceleration, or 0 when none is negative. It also returns 0 when
     * fewer in-window points than configured exist, which never meets a negative limit.
     */
    private fun minSpeedDrop(locations: Queue<LocationSample>, beginTime: Long, endTime: Long): Float {
        var minDrop = 0.0f
        var location1: LocationSample? = null
        var location2: LocationSample? = null
        var locationCounted = 0
        for (location in locations) {
            if (beginTime <= location.timestamp && endTime >= location.timestamp) {
                locationCounted++
                if (location1 == null) {
                    location1 = location
                } else {
                    // Each sample is paired with the one two steps earlier. For in-window samples
                    // A, B, C, D, the pairs are (A,C) and then (B,D); A and B alone produce no
                    // pair.
                    if (location2 != null) {
                        val braking = deceleration(location1, location)
                        if (braking < minDrop) {
                            minDrop = braking
                        }
                        location1 = location2
                    }
                    location2 = location
                }
            }
        }
        return if (locationCounted < config.minimumPointsInDecelerationWindow) {
            Logger.warn(
                LOG_TAG,
                "calcMinSpeedDrop",
                "Not enough data points available to satisfy deceleration check."
            )
            0.0f
        } else {
            minDrop
        }
    }

    // Walks back from the newest location and picks the fastest one between the event and the look-back limit.
    private fun findSpeedSample(locations: Array<LocationSample>, eventTime: Long): LocationSample {
        val thresholdTime: Float =
            eventTime - config.locationWindowLookBackPeriodSeconds * SECOND_TO_NANOSECOND
        var speedLocation = locations.lastOrNull() ?: return LocationSample.defaultSample()
        var speedObserved = false
        for (location in locations.reversed()) {
            if (!speedObserved) {
                if (location.timestamp > eventTime) {
                    continue
                }
                speedObserved = true
                speedLocation = location
            }
            if (location.speed > speedLocation.speed) {
                speedLocation = location
            }
            // The first sample at or before the look-back limit is still considered for top speed
            // before the loop stops.
            if (location.timestamp <= thresholdTime) {
                break
            }
        }
        Logger.info(LOG_TAG, "speedThreshold", "Value: $speedLocation")
        return speedLocation
    }

    private fun clearQueues() {
        decelCorroborated.clear()
        speedDrops.clear()
        eventTriggers.clear()
        accelQueue.clear()
        locationQueue.clear()
    }

    private fun releaseDecelTriggers(timeNow: Long) {
        val snapshot = decelCorroborated.peek()
        // Only the head is checked and at most one trigger is released per motion sample, so
        // triggers leave in the order they were corroborated.
        if (snapshot != null && timeNow - snapshot.eventTimestamp >= (config.postEventSensorWindowDurationSeconds * SECOND_TO_NANOSECOND).toLong()
        ) {
            val eventTrigger = decelCorroborated.remove()
            // Removed together with its trigger, keeping the two queues aligned.
            val minSpeedDrop = speedDrops.remove()
            if (dataManager.processTrigger(eventTrigger, minSpeedDrop)) {
                payloadReady.add(eventTrigger)
            }
        }
    }

    private fun trimAccelWindow(accelPoints: Queue<MotionSample>) {
        // The cutoff is one stride past the oldest sample, which slides the window forward by a
        // stride each time it fills.
        val trimTimestamp = accelPoints.first().timestamp +
            (config.sensorWindowStrideLengthSeconds * SECOND_TO_NANOSECOND).toLong()
        QueueTrimmer.removeOlderThan(trimTimestamp, accelPoints)
    }

    private fun confirmDecel(
        eventTriggers: Queue<EventTrigger>, locations: Queue<LocationSample>
    ) {
        // Every pending trigger is checked against the newest location timestamp; one whose
        // look-forward window has not yet been covered stays queued for a later location sample.
        eventTriggers.forEach { snapshot ->
            val minSpeedDrop: Float
            val conditionMet: Boolean
            // The queue is never empty here, because the calling listener has just added a sample
            // to it.
            val world = locations.last().timestamp
            val windowEndTime = snapshot.eventTimestamp +
                (config.locationWindowLookForwardPeriodSeconds * SECOND_TO_NANOSECOND).toLong()
            val windowStartTime = snapshot.eventTimestamp -
                (config.locationWindowLookBackPeriodSeconds * SECOND_TO_NANOSECOND).toLong()
            if (world >= windowEndTime) {
                // When the corroborated queue is full, the trigger is dropped without a check and
                // reported as discarded.
                if (!isSimultaneousLimitReached()) {
                    minSpeedDrop = minSpeedDrop(locations, windowStartTime, windowEndTime)
                    // Both values are negative for braking, so passing requires a drop at least as
                    // steep as the limit.
                    if (minSpeedDrop <= decelerationLimit(snapshot.eventSpeed)) {
                        decelCorroborated.add(snapshot)
                        speedDrops.add(minSpeedDrop)
                        conditionMet = true
                    } else {
                        Logger.info(
                            LOG_TAG,
                            "checkDecelCorroboration",
                            "Deceleration check failed for snapshot: $snapshot."
                        )
                        conditionMet = false
                    }
                } else {
                    conditionMet = false
                }
                eventTriggers.remove()
                if (!conditionMet) {
                    dataManager.onTriggerDiscarded()
                }
            }
        }
    }

    private fun isSpeedInRange(location: LocationSample): Boolean {
        // Both bounds are inclusive.
        val checkWhileTripAccuracy: Boolean =
            location.speed >= config.dataCollectionSpeedMPH &&
            location.speed <= config.maximumSpeedThresholdMPH

        Logger.check(
            checkWhileTripAccuracy,
            LOG_TAG,
            "speedThresholdSatisfied",
            "Value: ${config.dataCollectionSpeedMPH} <= ${location.speed} <= " +
                config.maximumSpeedThresholdMPH
        )
        return checkWhileTripAccuracy
    }

    private fun areTriggerRequirementsMet(configuration: CollisionConfiguration): Boolean {
        // Counts the whole motion queue, not the array copy taken later in checkForTrigger.
        val checkMinimumSensorPoints: Boolean = configuration.minimumPointsInSensorWindow <= accelQueue.size
        var collisionTimestampCheck = false

        if (checkMinimumSensorPoints) {
            collisionTimestampCheck = true
        } else {
            Logger.info(
                LOG_TAG,
                "triggerRequirementsMet",
                "Suppressing trigger due to minimum sensor points requirement not met."
            )
        }

        val totalTriggerCheck: Boolean

        if (!isSimultaneousLimitReached()) {
            totalTriggerCheck = true
        } else {
            totalTriggerCheck = false
            Logger.info(
                LOG_TAG,
                "triggerRequirementsMet",
                "Suppressing Trigger Event due to maximum allowed in queue."
            )
        }
        return collisionTimestampCheck && totalTriggerCheck
    }

    private fun isSimultaneousLimitReached(): Boolean {
        // Only corroborated triggers count toward the limit; pending and payload-ready triggers do
        // not.
        return decelCorroborated.size >= config.maximumSimultaneousEvents
    }

    private fun isAccelThresholdMet(accelPoints: Array<MotionSample>): Boolean {
        var samplesOverThreshold = 0
        accelPoints.forEach { sample ->
            if (sample.magnitude >= config.accelerationMagnitudeThresholdGs) {
                samplesOverThreshold++
            }
        }
        // A strict majority is needed. With 10 samples 5/2... with 10 samples the bar is 10/2 = 5,
        // so 6 must pass; with 9 samples integer division gives 4, so 5 must pass.
        val checkLocations: Boolean = samplesOverThreshold > accelPoints.size / 2
        Logger.check(
            checkLocations,
            LOG_TAG,
            "accelThresholdSatisfied",
            "Value: $samplesOverThreshold > ${accelPoints.size / 2}"
        )
        return checkLocations
    }

    private fun confirmTrigger(accelPoints: Array<MotionSample>, speedSample: LocationSample): Boolean {
        return if (isAccelThresholdMet(accelPoints) && isSpeedInRange(speedSample)) {
            // The detection is reported before any deceleration check runs.
            dataManager.onTriggerDetected()
            true
        } else {
            false

        }
    }

    private fun isDataMisaligned(accelPoints: Array<MotionSample>, locations: Array<LocationSample>): Boolean {
        val lastAccelPointTime = accelPoints.last().timestamp
        // Without location data the comparison is against 0, so no mismatch is logged.
        val lastLocationTime = locations.lastOrNull()?.timestamp ?: 0L
        val misalignment: Boolean = lastAccelPointTime < lastLocationTime
        if (misalignment) {
            Logger.info(
                LOG_TAG,
                "checkSanityOnDataWindows",
                "Timestamps between accel and location windows DO NOT ALIGN! (" +
                    lastAccelPointTime + " < " + lastLocationTime + ")"
            )
        }
        return misalignment
    }

    private fun releasePayloads(timeNow: Long) {
        val snapshot = payloadReady.peek()
        // Like the deceleration release, this checks only the head and delivers at most one
        // payload per motion sample.
        if (snapshot != null && timeNow - snapshot.eventTimestamp
            >= (config.postEventPayloadWindowDurationSeconds * SECOND_TO_NANOSECOND).toLong()
        ) {
            val eventTrigger = payloadReady.remove()
            dataManager.deliverPayload(eventTrigger)
        }
    }

    private fun trimLocationWindow(locations: Queue<LocationSample>) {
        val newestLocation = locations.lastOrNull() ?: return
        val windowLengthNanos =
            (config.locationWindowDurationSeconds * SECOND_TO_NANOSECOND).toLong()
        // Keeps locations within the configured duration before the newest sample.
        val trimTimestamp = newestLocation.timestamp - windowLengthNanos
        QueueTrimmer.removeOlderThan(trimTimestamp, locations)
    }

    private fun hasDecelTriggers(): Boolean {
        return decelCorroborated.isNotEmpty()
    }

    private fun checkForTrigger(
        accelPoints: Queue<MotionSample>, locations: Queue<LocationSample>
    ): Boolean {
        val windowLengthNanos: Float =
            config.sensorWindowDurationSeconds * SECOND_TO_NANOSECOND
        // The queue is never empty here, because the listener has just added a sample; first() and
        // last() therefore succeed.
        val checkWindow: Boolean =
            accelPoints.last().timestamp - accelPoints.first().timestamp >= windowLengthNanos
        if (checkWindow && areTriggerRequirementsMet(config)) {
            // Both queues are copied to arrays so that the checks and the trigger see a fixed
            // snapshot while the other listener keeps adding samples.
            val accelPointsWorkingCopy = accelPoints.toTypedArray()
            val locationsWorkingCopy = locations.toTypedArray()
            // The result is not used; this call only logs a mismatch.
            isDataMisaligned(accelPointsWorkingCopy, locationsWorkingCopy)
            // The event time is the oldest sample in the window, and speed is searched backward
            // from that time.
            val collisionTimestamp = accelPointsWorkingCopy.first().timestamp
            val speedSample = findSpeedSample(locationsWorkingCopy, collisionTimestamp)
            if (confirmTrigger(accelPointsWorkingCopy, speedSample)) {
                val eventTrigger =
                    EventTrigger(
                        config.accelerationMagnitudeThresholdGs,
                        config.minimumSpeedThresholdMPH,
                        collisionTimestamp,
                        speedSample.speed,
                        speedSample.latitude,
                        speedSample.longitude,
                        accelPointsWorkingCopy,
                        locationsWorkingCopy
                    )
                eventTriggers.add(eventTrigger)
                Logger.info(
                    LOG_TAG,
                    "checkForTriggerEvents",
                    "Event Timestamp: $collisionTimestamp."
                )
                Logger.info(
                    LOG_TAG,
                    "checkForTriggerEvents",
                    "Speed Corrboration Timestamp: " + speedSample.timestamp
                )
            }
        }
        // This return value tells the listener whether to trim, and it reports only window length,
        // whether or not a trigger was created.
        return checkWindow
    }

    companion object {
        const val LOG_TAG = "ML_EVNT_DTCTR"
        /**
         * A Long, so sums in Float settings are widened.
         */
        private const val SECOND_TO_NANOSECOND = 1_000_000_000L
        private const val NANOSECOND_TO_SECOND = 1e-9f
    }
}
