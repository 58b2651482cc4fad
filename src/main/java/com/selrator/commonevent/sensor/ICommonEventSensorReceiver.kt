package com.selrator.commonevent.sensor

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData

/**
 * LocationData arrives through onLocationUpdate, and three-axis readings arrive as SensorData
 * through onSensorEvent.
 */
interface ICommonEventSensorReceiver {
    /**
     * This method gets called whenever there is location data.
     * @param location represents [com.selrator.commonevent.beans.LocationData] object
     * */
    fun onLocationUpdate(location: LocationData)

    /**
     * This method gets called with sensor data.
     * */
    fun onSensorEvent(event: SensorData)
}
