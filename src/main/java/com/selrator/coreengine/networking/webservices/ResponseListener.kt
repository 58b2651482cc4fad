package com.selrator.coreEngine.networking.webservices

import com.selrator.coreEngine.model.network.NetworkResponse

/**
 * Receives the response to a request enqueued on NetworkingJobIntentService.
 */
fun interface ResponseListener {
    fun onResponse(response: NetworkResponse)
}
