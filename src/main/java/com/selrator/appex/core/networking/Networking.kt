/*
 * Runs Retrofit calls, blocking or suspending, and returns the outcome as ArityResponse results;
 * it also creates API service instances.
 */
package com.selrator.appex.core.networking

import com.selrator.appex.core.data.ArityResponse
import retrofit2.Call

interface Networking {
    fun <T> execute(call: Call<T>): ArityResponse<T>
    suspend fun <T> call(call: Call<T>): ArityResponse<T>
    fun <T> create(clazz: Class<T>): T
}
