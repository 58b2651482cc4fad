/*
 * Buffers accelerometer, gyroscope, barometer and location samples in concurrent queues during a
 * trip. For each queued MemsDataRequest, it turns the samples whose timeReceived falls inside the
 * request window into CSV lines and hands them to the request's listener. Every add method appends
 * a sample and prunes entries older than bufferDurationNanos, measured against the new sample's
 * sensorTime. Accelerometer samples also drive the request queue: once one passes the head
 * request's intervalAfterEventEnd, a build starts on a new thread. onTripStart clears everything,
 * and onTripStop builds the head request, or clears at once if none is pending.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.coreengine.commonevent.beans.MemsDataRequest
import com.selrator.coreengine.commonevent.beans.MemsSensorDataCsv

import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue

class MemsDataManager {
    /**
     * Only xAxis is written, as the pressure column. The window test keeps a sample whose
     * timeReceived is inside both bounds, inclusive. For example, with bounds 100 and 200, samples
     * at 100 and 200 are kept and 201 is skipped.
     */
    private fun buildBarometerDataAsCsv(
        sensorData: ConcurrentLinkedQueue<SensorData>,
        memsDataRequest: MemsDataRequest,
    ): List<String> {
        val logTag = "MDM"
        Logger.logInfo(logTag, "buildBarometerDataAsCsv", "sensorData size " + sensorData.size)
        // The header is added first, so the returned list always holds at least one line, even
        // when no sample falls in the window.
        val strCsv = LinkedList<String>()
        val strBuilderLine = StringBuilder()

        //CSV file header
        strCsv.add("pressure,sensorTime,systemTime")

        // Other threads may add to or prune this queue during the loop. ConcurrentLinkedQueue
        // iteration does not throw for that, but it may or may not see those changes.
        for (barometerData in sensorData) {
            //Validate timestamps to meet the conditions for before and after event ends
            if (barometerData.timeReceived < memsDataRequest.intervalBeforeEventEnd || barometerData.timeReceived > memsDataRequest.intervalAfterEventEnd) continue
            strBuilderLine.append(barometerData.xAxis).append(",")
            strBuilderLine.append(barometerData.sensorTime).append(",")
            strBuilderLine.append(barometerData.timeReceived)
            strCsv.add(strBuilderLine.toString())

            //reset the stringbuilder before next iteration
            strBuilderLine.setLength(0)
            // setLength(0) empties the builder for the next row, and trimToSize then shrinks its
            // buffer, so each row grows the builder again.
            strBuilderLine.trimToSize()
        }
        return strCsv
    }

    /**
     * Build accelerometer and gyroscope data as CSV format
     */
    private fun buildSensorDataAsCsv(
        sensorData: ConcurrentLinkedQueue<SensorData>,
        memsDataRequest: MemsDataRequest,
    ): List<String> {
        val logTag = "MDM"
        Logger.logInfo(logTag, "buildSensorDataAsCsv", "sensorData size " + sensorData.size)
        val strCsv = LinkedList<String>()
        val strBuilderLine = StringBuilder()

        //CSV file header
        strCsv.add("axisX,axisY,axisZ,sensorTime,systemTime")
        // The loop variable shadows the parameter, so inside the loop sensorData means the single
        // sample and not the queue.
        for (sensorData in sensorData) {
            //Validate timestamps to meet the conditions for before and after event ends
            if (sensorData.timeReceived < memsDataRequest.intervalBeforeEventEnd || sensorData.timeReceived > memsDataRequest.intervalAfterEventEnd) continue
            strBuilderLine.append(sensorData.xAxis).append(",")
            strBuilderLine.append(sensorData.yAxis).append(",")
            strBuilderLine.append(sensorData.zAxis).append(",")
            strBuilderLine.append(sensorData.sensorTime).append(",")
            strBuilderLine.append(sensorData.timeReceived)
            strCsv.add(strBuilderLine.toString())

            //reset the stringbuilder before next iteration
            strBuilderLine.setLength(0)
            strBuilderLine.trimToSize()
        }
        return strCsv
    }

    /**
     * Only the head request is built here, with isTripStopCall set, so its background build clears
     * every container after delivering its data. The request is polled after the thread has been
     * started.
     */
    fun onTripStop() {
        val logTag = "MDM"
        val dataRequest = pendingRequests.peek()
        if (dataRequest != null) {
            Logger.logInfo(
                true,
                logTag,
                "stop",
                "Processing pending mems data request on trip stop"
            )
            dispatchMemsDataBuild(dataRequest, isTripStopCall = true)
            pendingRequests.poll()
        } else {
            // When no request is waiting, the buffers are cleared immediately.
            clearMemsDataContainers()
            Logger.logInfo(true, logTag, "stop", "Mems data manager stopped")
        }
    }

    /**
     * Clear/reset all the containers
     */
    private fun clearMemsDataContainers() {
        // Clearing pendingRequests drops any queued requests without calling their listeners.
        accelerometerData.clear()
        gyroscopeData.clear()
        barometerData.clear()
        locationData.clear()
        pendingRequests.clear()
        Logger.logInfo("MDM", "clearMemsDataContainers", "reset containers")
    }

    /**
     * Read once when the manager is built, and converted from seconds to nanoseconds after the Int
     * arithmetic. For example, a buffer duration of 30 gives (60 + 60) * 1e9 = 120,000,000,000 ns.
     */
    private val bufferDurationNanos = (60 + EventConfigRepository.getBufferDuration() * 2).toLong() * 1000000000L

    /**
     * Pruning is keyed on sensorTime, while the CSV window filter uses timeReceived.
     */
    fun addLocationData(locationData: LocationData) {
        this.locationData.add(locationData)

        // We keep data only for (bufferDuration + preceding event interval) time to avoid memory congestion
        CoreEngineEventMapper
            .clearOldLocationData(locationData.sensorTime - bufferDurationNanos, this.locationData)
    }

    /**
     * The accuracy and speed fields are written under the headers horizontalAccuracy and rawSpeed.
     */
    private fun buildLocationDataAsCsv(
        sensorData: ConcurrentLinkedQueue<LocationData>,
        memsDataRequest: MemsDataRequest,
    ): List<String> {
        val logTag = "MDM"
        Logger.logInfo(logTag, "buildLocationDataAsCsv", "sensorData size " + sensorData.size)
        val strCsv = LinkedList<String>()
        val strBuilderLine = StringBuilder()

        // CSV file headers
        strCsv.add("altitude,bearing,horizontalAccuracy,latitude,longitude,rawSpeed,sensorTime,systemTime")
        for (locationData in sensorData) {
            //Validate timestamps to meet the conditions for before and after event ends
            if (locationData.timeReceived < memsDataRequest.intervalBeforeEventEnd || locationData.timeReceived > memsDataRequest.intervalAfterEventEnd) continue
            strBuilderLine.append(locationData.altitude).append(",")
            strBuilderLine.append(locationData.bearing).append(",")
            strBuilderLine.append(locationData.accuracy).append(",")
            strBuilderLine.append(locationData.latitude).append(",")
            strBuilderLine.append(locationData.longitude).append(",")
            strBuilderLine.append(locationData.speed).append(",")
            strBuilderLine.append(locationData.sensorTime).append(",")
            strBuilderLine.append(locationData.timeReceived)
            strCsv.add(strBuilderLine.toString())
            strBuilderLine.setLength(0)
            strBuilderLine.trimToSize()
        }
        return strCsv
    }

    /**
     * Starting a trip also discards any requests left over from earlier.
     */
    fun onTripStart() {
        val logTag = "MDM"
        clearMemsDataContainers()
        Logger.logInfo(true, logTag, "start", "Mems data manager started")
    }

    /**
     * These queues are shared between the threads that add samples and the background build
     * threads that read and clear them.
     */
    private val accelerometerData = ConcurrentLinkedQueue<SensorData>()
    private val gyroscopeData = ConcurrentLinkedQueue<SensorData>()
    private val barometerData = ConcurrentLinkedQueue<SensorData>()
    private val locationData = ConcurrentLinkedQueue<LocationData>()
    private val pendingRequests = ConcurrentLinkedQueue<MemsDataRequest>()
    fun addGyroscopeData(sensorData: SensorData) {
        gyroscopeData.add(sensorData)

        //We keep data only for 60+ 2*bufferDuration seconds long (time interval before the event + until the
        // end of the after event interval of the last request) to avoid congestion in memory
        CoreEngineEventMapper
            .clearOldSensorData(sensorData.sensorTime - bufferDurationNanos, gyroscopeData)
    }

    /**
     * Only the head request is checked, and at most one is dispatched per sample. With requests
     * ending at 500 and 510, a sample received at 520 dispatches the first one, and the next
     * sample dispatches the second.
     */
    fun addAccelerometerData(sensorData: SensorData) {
        accelerometerData.add(sensorData)
        //peek should suffice
        val dataRequest = pendingRequests.peek()
        // The comparison is strict, so a sample received exactly at intervalAfterEventEnd does not
        // trigger the build.
        if (dataRequest != null && sensorData.timeReceived > dataRequest.intervalAfterEventEnd) {
            dispatchMemsDataBuild(dataRequest, false)
            pendingRequests.remove()
        }

        //We keep data only for 60+ 2*bufferDuration seconds long (time interval before the event + until the end
        // of the after event interval of the last request) to avoid congestion in memory
        CoreEngineEventMapper
            .clearOldSensorData(sensorData.sensorTime - bufferDurationNanos, accelerometerData)
    }

    fun addBarometerData(sensorData: SensorData) {
        barometerData.add(sensorData)

        //We keep data only for bufferDuration + preceding event interval time to avoid memory congestion
        CoreEngineEventMapper
            .clearOldSensorData(sensorData.sensorTime - bufferDurationNanos, barometerData)
    }

    /**
     * Requests are appended at the tail and handled in FIFO order by addAccelerometerData and
     * onTripStop.
     */
    fun addDataRequest(dataRequest: MemsDataRequest) {
        pendingRequests.add(dataRequest)
    }

    /**
     * A new thread is created for every build. The catch covers only creating and starting the
     * thread, not exceptions thrown inside buildMemsData.
     */
    private fun dispatchMemsDataBuild(dataRequest: MemsDataRequest, isTripStopCall: Boolean) {
        try {
            val backgroundThread = Thread {
                buildMemsData(
                    this@MemsDataManager,
                dataRequest,
                isTripStopCall
            ) }
            backgroundThread.start()
        } catch (e: Exception) {
            Logger.logError(
                true, "MDM", "buildMemsData",
                "Exception: " + e.localizedMessage
            )
        }
    }

    /**
     * Reads the live queues while samples keep arriving, so a sample can be pruned before it is
     * read. Accelerometer and gyroscope data share one builder and its header.
     */
    private fun buildMemsData(
        memsManagerObj: MemsDataManager,
        memsDataRequest: MemsDataRequest,
        isTripStopCall: Boolean,
    ) {
        val logTag = "MDM"
        Logger.logInfo(logTag, "buildMemsData", "Begins")
        val strLocationData = buildLocationDataAsCsv(locationData, memsDataRequest)
        val strAccelrometerData =
            buildSensorDataAsCsv(accelerometerData, memsDataRequest)
        val strGyroData =
            buildSensorDataAsCsv(gyroscopeData, memsDataRequest)
        val strBarometerData =
            buildBarometerDataAsCsv(barometerData, memsDataRequest)
        // Both header lists are passed alongside the data. The activity header comes with no
        // activity rows.
        val csvFileHeaderWithAxis = listOf("axisX,axisY,axisZ,sensorTime,systemTime")
        val csvFileHeaderActivity =
            listOf("systemTime,confidence,unknown,stationary,walking,running,automotive,cycling")
        val memsSensorData = MemsSensorDataCsv(
            strLocationData,
            strAccelrometerData,
            csvFileHeaderWithAxis,
            strGyroData,
            strBarometerData,
            csvFileHeaderActivity
        )
        // The listener is called on the background build thread, before any clearing.
        memsDataRequest.iMemsDataListener.onMemsDataReady(memsSensorData)
        if (isTripStopCall) {
            Logger.logInfo(logTag, "buildMemsData", "isTripStopCall resetting containers")
            // Containers are cleared only for a trip-stop build, after its data has been
            // delivered.
            memsManagerObj.clearMemsDataContainers()
        }
        Logger.logInfo(logTag, "buildMemsData", "mems data sent")
    }

    companion object
}
