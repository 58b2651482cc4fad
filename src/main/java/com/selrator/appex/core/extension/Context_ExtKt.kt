/*
 * Checks whether the active network offers a Wi-Fi or cellular transport.
 */
@file:JvmName("Context_ExtKt")

package com.selrator.appex.core.extension

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Returns whether the device has access to the internet via a WIFI or CELLULAR connection
 */
fun Context.hasInternetConnection(): Boolean {
    val connectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // If there is no active network, or it has no capabilities, the result is false rather than an
    // exception.
    val activeNetwork: Network = connectivityManager.activeNetwork ?: return false
    val capabilities: NetworkCapabilities =
        connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
    // Any other transport, such as Ethernet, returns false, and validated internet access is not
    // checked.
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        else -> false
    }
}
