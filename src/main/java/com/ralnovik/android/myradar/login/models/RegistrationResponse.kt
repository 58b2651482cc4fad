/*
 * Registration reply; deviceToken may be null, yet without a default its key is required.
 */
package com.ralnovik.android.myradar.login.models

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationResponse(val deviceToken: String?)
