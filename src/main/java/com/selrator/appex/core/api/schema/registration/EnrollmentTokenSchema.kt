package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json

/**
 * The OAuth answer that carries the enrollment token.
 */
class EnrollmentTokenSchema(
    @Json(name = "access_token") val accessToken: String? = null,
    @Json(name = "token_type") val tokenType: String? = null,
    @Json(name = "expires_in") val expiresIn: Long? = null
)
