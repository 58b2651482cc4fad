/*
 * Handles collision events for one trip. When the remote configuration enables it, it starts a
 * CollisionEventManager and a sensor collector and takes their callbacks through
 * commonEventListener. On an event it may notify the trip callbacks, stores a record and a
 * payload, and can ask memsDataManager for sensor data around the event end time. The collision
 * payload and the MEMS data arrive on separate callbacks. Each is kept in a field and passed to
 * wrapUpPayload, which waits for both unless the raw window is 0. It then hands the wrapped
 * payload to the data exchange listener or persists it, and clears both fields. onReset stops the
 * collectors before the base reset.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.collisionevent.CollisionEventManager
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import com.selrator.coreengine.commonevent.beans.CommonEventPayload
import com.selrator.coreengine.commonevent.beans.MemsDataRequest
import com.selrator.coreengine.driving.ICoreEngineDataExchange
import com.selrator.coreengine.driving.TripCallbacks
import kotlinx.serialization.json.JsonElement
import org.json.JSONObject

/**
 * Open so that a subclass can supply its own listener through getCommonEventListener, which
 * startCollisionEventManager passes to the new manager.
 */
open class CrashDetectionEventHandler(context: Context, tripId: String, tripCallbacks: TripCallbacks, memsDataManager: MemsDataManager) :
    TripCommonEventManager(context, tripId, tripCallbacks) {

    companion object {
        internal const val TAG = "ACEM_MGR"
    }

    /**
     * Collision payload from onEventPayloadCreated. It is held until wrapUpPayload consumes it,
     * and that method's finally block sets it back to null.
     */
    private var collisionEventData: JsonElement? = null
    /**
     * MEMS data encoded as JSON by memsDataListener, which is the other half wrapUpPayload waits
     * for. stopCollisionEventManager also clears it.
     */
    private var memsPayload: JsonElement? = null
    /**
     * Generated for each event in onEventOccurred and reused for the event record, the stored
     * payload and the wrapped payload, so all three carry the same id.
     */
    private var eventId = ""
    /**
     * Confidence of the latest event, sent along in the data exchange callback.
     */
    private var eventConfidence = 0f
    /**
     * Given to each MemsDataRequest. Every delivery overwrites memsPayload and then tries to
     * finish the payload.
     */
    private val memsDataListener =
        MemsDataListener { memsData ->
            CoreLogger.i(isDebug = true, TAG, "onMemsDataPackaged", "Mems data received")
            memsPayload = Defaults.encodeToJsonElement(memsData)
            wrapUpPayload()
        }
    private var collisionEventManager: CollisionEventManager? = null
    /**
     * Started and stopped together with the collision manager. Its dataRequestor is handed to the
     * CollisionEventManager constructor.
     */
    private val memsDataCollector = SensorProvider(context, memsDataManager)
    private val commonEventListener: ICommonEventListener =
        object : ICommonEventListener {
            override fun onEventOccurred(eventInfo: EventInfo) {
                CoreLogger.i(
                    isDebug = true,
                    TAG,
                    "onEventOccurred",
                    "Advanced Crash Detection CommonEvent occurred"
                )
                // Any exception here is only logged, so a failure skips the remaining steps for
                // this event without reaching the caller.
                try {
                    // A new id for each event replaces the previous one. A payload wrapped after a
                    // second event has started therefore carries the newer id.
                    eventId = CommonUtils.getRandomUUID()
                    val eventConfigDetails =
                        RemoteConfigHolder.manager.getEvent("crashDetectionAMD")
                    val coreEngineEventInfo =
                        EventDataMapper.toCoreEngineEventInfo(
                            eventInfo,
                            202,
                            tripId
                        )
                    coreEngineEventInfo.eventId = eventId
                    // The customer callback fires only when the config entry exists and
                    // customerEnabled is true. A missing entry counts as disabled.
                    if (eventConfigDetails?.customerEnabled == true) {
                        tripCallbacks.onEventListener().onEvent(coreEngineEventInfo)
                    } else {
                        CoreLogger.i(
                            TAG,
                            "onEventOccurred",
                            "Advanced Collision Customer Event Disabled."
                        )
                    }
                    // The record and the payload are stored whether or not the customer callback
                    // fired.
                    addEventRecord(EventDataMapper.toEventRecord(eventInfo, 202, tripId, eventId))
                    addEventPayload(EventDataMapper.toEventPayload(eventInfo, 202, tripId, eventId))
                    eventConfidence = EventDataMapper.toCoreEngineEventInfo(eventInfo, 202, tripId).eventConfidence
                    val rawDataWindowSec = RemoteConfigHolder.manager.getRawWindowSec("crashDetectionAMD")
                    // With a window of 0 or less, no MEMS data is requested for this event.
                    if (rawDataWindowSec > 0) {
                        CoreLogger.i(
                            isDebug = true,
                            TAG,
                            "onEventOccurred",
                            "Requesting Mems data for rawWindowSec= $rawDataWindowSec"
                        )
                        // The window extends the same distance on each side of the event end. For
                        // example, endTime 100000 ms with a window of 5 seconds gives a request
                        // from 95000 ms to 105000 ms.
                        val memsRequest =
                            MemsDataRequest(
                                eventInfo.endTime - (rawDataWindowSec * 1000).toLong(),
                                eventInfo.endTime + (rawDataWindowSec * 1000).toLong(),
                                getMemsDataListener()
                            )
                        memsDataManager.addDataRequest(memsRequest)
                    } else {
                        CoreLogger.i(
                            isDebug = true,
                            TAG,
                            "onEventOccurred",
                            "rawWindowSec= $rawDataWindowSec, cannot request Mems Data"
                        )
                    }
                } catch (e: Exception) {
                    CoreLogger.e(
                        isDebug = true,
                        TAG,
                        "onEventOccurred",
                        "Exception - ${e.localizedMessage}"
                    )
                }
            }

            // Stores the collision payload and tries to finish. If the MEMS data is still pending,
            // wrapUpPayload returns early and the later MEMS callback completes the payload.
            override fun onEventPayloadCreated(eventData: JsonElement) {
                CoreLogger.i(
                    isDebug = true,
                    TAG,
                    "onEventPayloadCreated",
                    "Advanced Crash Detection CommonEvent Payload received"
                )
                collisionEventData = eventData
                wrapUpPayload()
            }

            override fun onError(eventError: EventError) {
                CoreLogger.e(
                    TAG,
                    "onError",
                    "errorCode: ${eventError.errorCode} ${eventError.errorMessage}"
                )
            }

            override fun onLog(message: String) {
                CoreLogger.i(
                    isDebug = true,
                    TAG,
                    "CollAdvanced-onLog",
                    message
                )
            }
        }

    /**
     * Returns false when no manager was created, which is the case when the config entry is not
     * enabled.
     */
    fun isInProgress() = collisionEventManager?.inProgress() ?: false

    /**
     * Stops the sensor collector and the manager and drops any pending MEMS data, then runs the
     * base reset.
     */
    override fun onReset() {
        stopCollisionEventManager()
        super.onReset()
    }

    /**
     * When the config entry is not enabled, the manager does not start and the listener is not
     * passed to the base class.
     */
    override fun setDataExchangeListener(icoreEngineDataExchange: ICoreEngineDataExchange) {
        val eventConfigDetails =
            RemoteConfigHolder.manager.getEvent("crashDetectionAMD")
        if (eventConfigDetails?.enabled == true) {
            startCollisionEventManager()
            super.setDataExchangeListener(icoreEngineDataExchange)
        }
    }

    fun getMemsDataListener(): MemsDataListener {
        return memsDataListener
    }

    open fun getCommonEventListener(): ICommonEventListener {
        return commonEventListener
    }

    /**
     * Builds a manager, loads the optional JSON config and the event's stored file URIs into it,
     * then starts the manager and the sensor collector. The field is assigned before
     * configuration, so it stays set if a later step throws. Any exception is only logged.
     */
    private fun startCollisionEventManager() {
        val configDetails = RemoteConfigHolder.manager.getEvent("crashDetectionAMD")
        val eventConfig: JsonElement? = configDetails?.eventConfig
        val eventFiles = EventFileStore.getUrisForEvent(context, "crashDetectionAMD")
        try {
            val manager =
                CollisionEventManager(
                    context,
                    memsDataCollector.dataRequestor,
                    getCommonEventListener()
                )
            collisionEventManager = manager
            // Configuration is loaded only when present, while the files are set in either case.
            if (eventConfig != null) {
                manager.loadConfiguration(eventConfig)
            }
            collisionEventManager?.setFiles(eventFiles)
            collisionEventManager?.start()
            memsDataCollector.start()
            CoreLogger.i(
                TAG,
                "startCollision",
                "Collision Event module started"
            )
        } catch (e: Exception) {
            CoreLogger.e(
                TAG,
                "startCollision",
                "Exception: ${e.message}"
            )
        }
    }

    /**
     * Only memsPayload is dropped here, and collisionEventData is left as it is.
     */
    private fun stopCollisionEventManager() {
        memsDataCollector.stop()
        collisionEventManager?.stop()
        memsPayload = null
    }

    /**
     * Called from both the MEMS callback and the collision callback, so whichever arrives second
     * does the actual wrap. With a raw window of 0 no MEMS data is expected, so it proceeds at
     * once and memsPayload may be null.
     */
    private fun wrapUpPayload() {
        if (RemoteConfigHolder.manager.getRawWindowSec("crashDetectionAMD") != 0) {
            if (memsPayload == null || collisionEventData == null) {
                memsPayload ?: run {
                    CoreLogger.i(
                        TAG,
                        "wrapUpCollisionEventPayload",
                        "Waiting for MEMS Data"
                    )
                }
                collisionEventData ?: run {
                    CoreLogger.i(
                        TAG,
                        "wrapUpCollisionEventPayload",
                        "Waiting for Collision Event Data"
                    )
                }
                return
            }
        }
        try {
            CoreLogger.i(
                TAG,
                "wrapUpCollisionEventPayload",
                "wrapping up collision event payload"
            )
            val eventConfigDetails =
                RemoteConfigHolder.manager.getEvent("crashDetectionAMD")
            // Sending or persisting happens only when the config entry has payloadUpload true.
            // Otherwise nothing is delivered, but the fields are still cleared.
            if (eventConfigDetails?.payloadUpload == true) {
                val wrappedPayload =
                    buildCommonEventPayload(collisionEventData!!, eventId, memsPayload)
                // The dataExchange setting chooses delivery: a callback to the listener when true,
                // or persistence under tripId for later upload when false.
                if (ConfigurationProvider.getConfigurations().dataExchange) {
                    CoreLogger.i(
                        isDebug = true,
                        TAG,
                        "wrapUpCollisionEventPayload",
                        "dataExchange is true- Sending DataExchange callback"
                    )
                    sendDataExchangeCallback(wrappedPayload)
                } else {
                    CoreLogger.i(
                        TAG,
                        "wrapUpCollisionEventPayload",
                        "dataExchange is false - Persisting payload for upload"
                    )
                    persistCommonEventPayload(
                        wrappedPayload,
                        tripId
                    )
                }
            } else {
                CoreLogger.i(
                    TAG,
                    "wrapUpCollisionEventPayload",
                    "PayloadUpload is Disabled"
                )
            }
        } catch (e: java.lang.Exception) {
            CoreLogger.e(
                isDebug = true,
                TAG,
                "wrapUpCollisionEventPayload",
                "Exception -" + e.localizedMessage
            )
        } finally {
            // Clearing in finally resets both halves after every attempt, including failures and
            // disabled uploads, so the next event starts empty.
            collisionEventData = null
            memsPayload = null
        }
    }

    /**
     * Encodes the payload to a JSON string and parses it again into the org.json JSONObject that
     * the listener takes. With no listener there is no call, and errors are only logged.
     */
    private fun sendDataExchangeCallback(commonEventPayload: CommonEventPayload) {
        var providerPayload: String?
        try {
            providerPayload = Defaults.encodeToJsonString(commonEventPayload)
            CoreLogger.i(
                TAG,
                "sendDataExchangeCallback",
                "dataExchangeListener != null, sending the onReceiveDataExchange callback"
            )
            val providerPayloadJSON = JSONObject(providerPayload)
            getDataExchangeListener()?.onReceiveEventDataExchange(
                providerPayloadJSON,
                tripId,
                202,
                eventConfidence
            )
        } catch (e: Exception) {
            CoreLogger.e(TAG, "sendDataExchangeCallback", "Exception = ${e.localizedMessage}")
        }
    }
}
