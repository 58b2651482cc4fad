package com.ralnovik.android.myradar.database.dao

import android.location.Location
import androidx.room.Dao
import androidx.room.Query
import com.ralnovik.android.myradar.database.model.Airport
import com.ralnovik.android.myradar.util.GeoDistance
import kotlin.math.cos
import kotlin.math.pow

@Dao
interface AirportDao {

    @Query("SELECT * FROM airports WHERE icao_id=:code OR id=:code LIMIT 1")
    suspend fun findAirportByCode(code: String): Airport

    /**
     * The bounding-box query only narrows the candidates, and exact distance then picks the
     * nearest. minBy throws NoSuchElementException when no airport falls inside the box.
     */
    suspend fun findNearestAirport(location: Location): Airport {
        // Longitude degrees shrink towards the poles, so the longitude range is scaled by latitude
        val longitudeScale = cos(Math.toRadians(location.latitude)).pow(2)

        return findAirportsNear(
            latitude = location.latitude,
            longitude = location.longitude,
            longitudeScale = longitudeScale
        ).minBy {
            val airportLocation = Location("").apply {
                latitude = it.latitude
                longitude = it.longitude
            }
            GeoDistance.distance(airportLocation, location)
        }
    }

    /**
     * @param longitudeScale: `cos(Math.toRadians(location.latitude)).pow(2)`
     */
    @Query(
        "SELECT * FROM airports " +
                "WHERE latitude IS NOT NULL AND longitude IS NOT NULL AND altitude IS NOT NULL " +
                "AND (latitude BETWEEN (:latitude - .13160721386510767) AND (:latitude + .13160721386510767)) " +
                "AND (longitude BETWEEN (:longitude - .1738509603404031 / :longitudeScale) AND (:longitude + .1738509603404031 / :longitudeScale)) " +
                "ORDER BY altitude DESC"
    )
    /**
     * Rows without latitude, longitude or altitude are excluded. Results come back ordered by
     * altitude, not distance, so callers must rank them themselves.
     */
    suspend fun findAirportsNear(latitude: Double, longitude: Double, longitudeScale: Double): List<Airport>
}
