/*
 * Connects a model interpreter to sensor streams to detect collisions through the ICommonEvent
 * lifecycle. Callers may set files and call loadConfiguration before start(). start() falls back
 * to a default configuration and loads an interpreter unless one was injected. It then builds the
 * feature processor, data manager and detector around that interpreter and registers the
 * processor's listener for accelerometer, gyroscope, barometer and location data. stop() halts the
 * components and unregisters all four streams. The nullable fields are filled by start, so the !!
 * dereferences rely on initialize() having succeeded first.
 */
package com.selrator.collisionevent

import android.content.Context
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import detector.CollisionDetector
import detector.InferenceEngine
import java.net.URI
import kotlinx.serialization.json.JsonElement
import logging.Logger
import model.ModelFiles
import model.ModelLoader
import model.ModelSource
import processing.DataManager
import processing.SensorDataProcessor

class CollisionEventManager(
    private val context: Context,
    private val dataRequestor: ICommonEventSensorDataRequestor,
    listenerCommon: ICommonEventListener
) : ICommonEvent {

    companion object

    // region: Private data members
    private var listener: ICommonEventListener = listenerCommon
    /**
     * This stays null until loadConfiguration parses successfully or start() installs the default.
     */
    private var configuration: CollisionConfiguration? = null
    private var featureProcessor: SensorDataProcessor? = null
    private var modelSource: ModelSource? = null
    private var inferenceEngine: InferenceEngine? = null
    /**
     * The detector field holds the DataManager and the processor field holds the
     * CollisionDetector, which is built around that DataManager.
     */
    private var detector: DataManager? = null
    private var processor: CollisionDetector? = null
    /**
     * This is set to the canonical path of the last model file that loaded, and it is not set when
     * an interpreter was injected.
     */
    private var modelPath = ""
    /**
     * When this is non-null at start, loadModel skips all file lookup.
     */
    private var interpreter: org.tensorflow.lite.c_2? = null

    /**
     * Logger reports are pointed at the listener before any other method can log.
     */
    init {
        Logger.setListener(listenerCommon)
    }
    // endregion

    constructor(
        context: Context,
        dataRequestor: ICommonEventSensorDataRequestor,
        listenerCommon: ICommonEventListener,
        interpreter: org.tensorflow.lite.c_2? = null
    ) : this(context, dataRequestor, listenerCommon) {
        // The primary constructor and init block have already run by this point. A null argument
        // leaves the field null, so the model is loaded from files.
        this.interpreter = interpreter
    }

    // region: Initializers and helpers
    private fun initialize(): Boolean {
        if (configuration == null) {
            Logger.reportResult(
                20002,
                "Configuration not set before start, using default",
                true
            )
            configuration = CollisionConfiguration()
        }

        // If no model loads, start aborts before any component is built.
        if (!loadModel()) {
            Logger.reportResult(
                20006,
                "Error using the provided model file and the default.",
                false
            )
            return false
        }
        buildDetectionComponents()
        return true
    }

    private fun buildDetectionComponents() {
        // The feature processor is built first because both the DataManager and the
        // CollisionDetector take it. inferenceEngine and modelSource were set by loadModel.
        featureProcessor = SensorDataProcessor(configuration!!)
        detector = DataManager(
            inferenceEngine!!,
            featureProcessor!!,
            modelSource!!,
            listener,
            configuration!!
        )
        processor = CollisionDetector(featureProcessor!!, detector!!, configuration!!)
    }

    private fun loadModel(): Boolean {

        if (interpreter == null) {
            val modelFile = ModelFiles.findModelUri(files)
            val defaultModelFile = ModelFiles.defaultModelUri(context)
            // When only one URI is null, that null is still passed to loadModelFile, which fails
            // once ModelFiles.toModelFile gives null.
            if (modelFile == null && defaultModelFile == null) {
                Logger.log(
                    "CollisionEventManager", "initTFLiteComponents",
                    "No valid Tensorflow Lite model files found!"
                )
                return false
            }

            // The provided file is tried first. When it succeeds, the loaded configuration is
            // kept.
            if (!loadModelFile(modelFile)) {
                if (!loadModelFile(defaultModelFile)) {
                    Logger.log(
                        "CollisionEventManager",
                        "initTFLiteComponents",
                        "Failed to load any valid model file."
                    )
                    return false
                }
                // the default model is in use, so fall back to the default configuration
                configuration = CollisionConfiguration()
            }
        }
        // This runs on both the injected and the file path, so interpreter!! relies on either
        // injection or a successful loadModelFile.
        modelSource = ModelSource(
            modelPath
        )
        inferenceEngine = InferenceEngine(interpreter!!)
        return true
    }

    private fun registerSensors() {
        // sampling periods in microseconds, as the configuration gives them
        val accelFreq = configuration!!.accelSamplePeriod
        val gyroFreq = configuration!!.gyroSamplePeriod
        val baroFreq = configuration!!.baroSamplePeriod
        val locationFreq = configuration!!.locationSamplePeriod

        // All four streams feed listeners from the same feature processor, and nothing is
        // registered if that processor is null.
        featureProcessor?.let {
            dataRequestor.registerForAccelerometerData(it.sensorDataListener(), accelFreq)
            dataRequestor.registerForGyroscopeData(it.sensorDataListener(), gyroFreq)
            dataRequestor.registerForBarometerData(it.sensorDataListener(), baroFreq)
            dataRequestor.registerForLocationData(it.sensorDataListener(), locationFreq)
        }
    }

    /**
     * Unregistration is unconditional, so it also runs when start failed.
     */
    private fun unregisterSensors() {
        dataRequestor.unregisterFromAccelerometerData()
        dataRequestor.unregisterFromGyroscopeData()
        dataRequestor.unregisterFromBarometerData()
        dataRequestor.unregisterFromLocationData()
    }
    // endregion

    // region: Override methods
    override fun inProgress(): Boolean {
        // This is false before start or after a failed start, because processor is still null
        // then.
        return processor?.hasDecelTriggers() ?: false
    }

    override fun loadConfiguration(jsonElement: JsonElement) {
        try {
            // On a parse failure the previous configuration is kept, or the default is used at
            // start if none was set.
            configuration = CollisionConfiguration.fromJsonElement(jsonElement)
        } catch (e: Exception) {
            Logger.log(
                "CollisionEventManager",
                "loadConfiguration",
                "Failed to parse configuration. Exception: ${e.message}"
            )
        }
    }

    /**
     * Each call re-runs initialize and rebuilds the components. Once an interpreter is set the
     * field stays set, so later starts reuse it and do not read the files again.
     */
    override fun start() {
        if (initialize()) {
            // Sensors are registered before the data manager and detector start.
            registerSensors()
            detector!!.start()
            processor!!.start()
            Logger.log("CollisionEventManager", "start", "collision detection started")
        } else {
            Logger.log("CollisionEventManager", "start", "collision detection failed to start")
        }
    }

    /**
     * The safe calls let stop run before start, in which case only the unregistration takes
     * effect.
     */
    override fun stop() {
        processor?.stop()
        detector?.stop()
        unregisterSensors()
        Logger.log("CollisionEventManager", "stop", "collision detection stopped")
    }
    // endregion

    private fun loadModelFile(filePathUri: URI?): Boolean {
        val modelFile = ModelFiles.toModelFile(filePathUri) ?: return false

        return try {
            // interpreter is assigned before modelPath, so an exception thrown while reading the
            // path still leaves the new interpreter in place.
            interpreter =
                ModelLoader.loadInterpreter(modelFile)
            modelPath = modelFile.canonicalPath
            true
        } catch (ex: Exception) {
            Logger.log(
                "CollisionEventManager", "initTFLiteComponents",
                "Failed Tensorflow Model file initialization. URI: $filePathUri. " +
                        "Exception: ${ex.localizedMessage}"
            )
            Logger.reportResult(
                20004,
                "Failed to load provided model file. URI: $filePathUri. " +
                        "Exception: ${ex.localizedMessage}", false
            )
            false
        }
    }

    /**
     * findModelUri reads these URIs at start, and the list is empty by default.
     */
    override var files: Array<URI> = arrayOf()
}
