package api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/**
 * The app's remote configuration (video gallery URL, pid, myradar_raw prefs, tectonic_raw map
 * config) as one JSON object. The test endpoint serves the configuration of the test environment.
 */
interface WuConfigApi {
    @GET("config")
    suspend fun getConfig(): Response<ResponseBody>

    @GET("config/test")
    suspend fun getTestConfig(): Response<ResponseBody>
}
