/*
 * Wraps a list of RemoteMessage entries under one required messages field.
 */
package com.ralnovik.android.myradar.messaging.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteMessages(val messages: List<RemoteMessage>)
