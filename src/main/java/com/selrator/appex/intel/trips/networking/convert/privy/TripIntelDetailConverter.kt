/*
 * Declares conversions into the intel types: a trip's detail schema, paired with the trip id
 * passed in, becomes a TripIntelDetail, and its GPS trail becomes a list of TripGeopoint.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.trips.TripGeopoint
import com.selrator.appex.core.api.trips.TripIntelDetail

interface TripIntelDetailConverter {
    fun convert(tripId: String, schema: TripDetailsSchema): TripIntelDetail
    fun convert(gpsEndpoints: TripGeopointSchema): List<TripGeopoint>
}
