/*
 * Declares the suspending Retrofit POST that uploads one log request as the JSON body and returns
 * the raw, unparsed response body.
 */
package com.selrator.appex.logging.http

import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface LoggingEndpoint {

    /**
     * Every upload sends this fixed header.
     */
    @Headers("dataType: appex-log-data")
    @POST("drivingbehavior/v3/mobileAnalyticsDataUpload")
    suspend fun uploadLogs(@Body request: LoggingMetaInfoRequest): ResponseBody
}
