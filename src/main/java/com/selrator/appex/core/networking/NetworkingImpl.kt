/*
 * Wraps a Retrofit instance so calls return ArityResponse values instead of throwing. execute and
 * call each get a raw Response, report any exception to ExceptionManager, and pass the possibly
 * null response to parseResponse. parseResponse maps it to Success, ErrorNoBody or ErrorNotOk.
 * fetchNetworkingModule registers two singleton instances in Koin, one for each Retrofit factory.
 */
package com.selrator.appex.core.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.ArityResponse
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import kotlin.coroutines.cancellation.CancellationException

const val INTERCEPTOR_USER_AGENT = "UserAgentInterceptor"

const val INTERCEPTOR_HTTP_LOGGING = "HttpLoggingInterceptor"

private class NetworkingImpl(
    private val apiFactory: Retrofit,
    private val exceptionManager: ExceptionManager
) : Networking {

    /**
     * Only responses whose raw text contains this substring may succeed with a null body.
     */
    private fun emptyBodyAllowed(requestUrl: String): Boolean {
        return (requestUrl.contains("unenrollment"))
    }

    @SuppressWarnings("MaxLineLength")
    private fun <T> parseResponse(response: Response<T>?): ArityResponse<T> {
        // A 2xx with a body gives Success. A 2xx without a body gives Success(null) for allowed
        // URLs, else ErrorNoBody. Any other code gives ErrorNotOk, and a null response gives
        // ErrorNotOk with code 0.
        return if (response?.isSuccessful == true && response.code() in 200..299) {
            response.body()?.let {
                ArityResponse.Success(it, response.code())
            } ?: run {
                // the raw response's text includes the request URL
                val resp = response.raw().toString()
                // For example, a 204 from an unenrollment URL yields Success(null, 204), while a
                // 204 elsewhere yields ErrorNoBody(204, message).
                if (emptyBodyAllowed(resp)) {
                    ArityResponse.Success(null, response.code())
                } else {
                    ArityResponse.ErrorNoBody(response.code(), response.message())
                }
            }
        } else if (response != null) {
            ArityResponse.ErrorNotOk(response.code(), response.message())
        } else {
            ArityResponse.ErrorNotOk(
                0,
                "Connection to web server failed or response object is null"
            )
        }
    }

    override suspend fun <T> call(call: Call<T>): ArityResponse<T> {
        // A transport exception is reported and becomes a null response; cancellation of the
        // calling coroutine still propagates.
        val response = try { val result = call.awaitResponse()
            result } catch (e: CancellationException) { throw e } catch (e: Exception) { exceptionManager.notifyExceptionOccurred(e)
            null }
        // An exception while parsing is also reported and turned into ErrorNotOk. It keeps the
        // response's code when there is one and uses 0 otherwise, so ordinary exceptions never
        // escape this method.
        return try {
            parseResponse(response)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            if (response != null)
                ArityResponse.ErrorNotOk(response.code(), e.message.toString())
            else
                ArityResponse.ErrorNotOk(0, e.message.toString())
        }
    }

    /**
     * Services come from this singleton's own Retrofit instance, so the NoAuth and WithAuth
     * bindings create services from their respective factories.
     */
    override fun <T> create(clazz: Class<T>): T = apiFactory.create(clazz)

    /**
     * This is the blocking counterpart of call and has no separate cancellation case, so every
     * Exception from execute is reported and becomes a null response.
     */
    override fun <T> execute(call: Call<T>): ArityResponse<T> {
        val response = try {
            val result = call.execute()
            result
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            null
        }
        return try {
            parseResponse(response)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            if (response != null)
                ArityResponse.ErrorNotOk(response.code(), e.message.toString())
            else
                ArityResponse.ErrorNotOk(0, e.message.toString())
        }
    }
}

/**
 * Arguments given here override the Koin lookups. When they are omitted, ExceptionManager and the
 * qualified Retrofit factories must already be registered, or resolving a singleton fails.
 */
fun fetchNetworkingModule(
    authorizedApiFactory: Retrofit? = null,
    unauthorizedApiFactory: Retrofit? = null,
    exceptionManager: ExceptionManager? = null
): Module = module {
    single(named("NetworkNoAuth")) {
        NetworkingImpl(
            exceptionManager = exceptionManager ?: get(),
            apiFactory = unauthorizedApiFactory ?: get(named("FactoryNoAuth"))
        )
    } bind Networking::class
    single(named("NetworkingWithAuth")) {
        NetworkingImpl(
            exceptionManager = exceptionManager ?: get(),
            apiFactory = authorizedApiFactory ?: get(named("FactoryWithAuth"))
        )
    } bind Networking::class
}
