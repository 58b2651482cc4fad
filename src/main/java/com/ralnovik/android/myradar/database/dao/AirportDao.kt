package com.ralnovik.android.myradar.database.dao

import android.location.Location
import androidx.room.Dao
import androidx.room.Query
import app.airport.Airport
import kotlin.math.cos
import kotlin.math.pow

@Dao
interface AirportDao {

    /** One code is checked against both iata and icao; null when no airport matches. */
    @Query("SELECT * FROM airports WHERE iata == :code OR icao == :code")
    suspend fun findByCode(code: String?): Airport?

    /**
     * At most 5 airports, nearest first, ranked by squared distance in degrees with the longitude
     * term scaled by latToLongRatio.
     */
    @Query(
        """
    SELECT * from airports 
        ORDER BY (
        (:latitude - latitude) * (:latitude - latitude) +
        (:longitude - longitude) * (:longitude - longitude) * :latToLongRatio) ASC
        LIMIT 5
    """
    )
    suspend fun findNearestToCoordinates(latitude: Double, longitude: Double, latToLongRatio: Double): List<Airport>

    /**
     * The airports nearest to the location, nearest first.
     * Longitude degrees shrink towards the poles, so the longitude term is scaled by
     * `cos(Math.toRadians(location.latitude)).pow(2)`.
     */
    suspend fun findNearestToLocation(location: Location): List<Airport> =
        findNearestToCoordinates(
            latitude = location.latitude,
            longitude = location.longitude,
            latToLongRatio = cos(Math.toRadians(location.latitude)).pow(2)
        )
}
