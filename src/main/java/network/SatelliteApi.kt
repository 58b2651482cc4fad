package network

import com.ralnovik.android.myradar.layers.satellite.api.Satellite
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The satellite list that the satellite layer picks from; ApiServiceModule gives it its base URL.
 */
interface SatelliteApi {
    @GET("satellites")
    suspend fun getSatellites(): List<Satellite>

    @GET("satellites/{id}")
    suspend fun getSatelliteById(@Path("id") id: String): Satellite
}
