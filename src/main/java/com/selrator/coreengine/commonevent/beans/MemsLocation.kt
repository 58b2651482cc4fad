/*
 * Stores location readings column-wise as one list per measurement, and nothing in the class keeps
 * the lists the same length.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.Serializable

/**
 * When decoding, any property missing from the input falls back to a new empty list.
 */
@Serializable
data class MemsLocation(
    var altitude: ArrayList<Double> = ArrayList(),
    var bearing: ArrayList<Float> = ArrayList(),
    var accuracy: ArrayList<Float> = ArrayList(),
    var latitude: ArrayList<Double> = ArrayList(),
    var longitude: ArrayList<Double> = ArrayList(),
    var rawSpeed: ArrayList<Float> = ArrayList(),
    var sensorTime: ArrayList<Long> = ArrayList(),
    var systemTime: ArrayList<Long> = ArrayList(),
)
