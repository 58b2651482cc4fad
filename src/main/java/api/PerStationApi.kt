package api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Metadata of one radar station (PerStationDetailsViewModel): a JSON object whose "ftm" object
 * holds the station's free-text message in "text". The body is handed over as raw text.
 */
interface PerStationApi {
    @GET("stations/{stationCode}/metadata")
    suspend fun getMetaData(@Path("stationCode") stationCode: String): Response<String>
}
