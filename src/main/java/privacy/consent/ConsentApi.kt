/*
 * Retrofit suspend endpoints for reading the protection status and accepting consent.
 */
package privacy.consent

import com.ralnovik.android.privacy.ConsentPostPayload
import com.ralnovik.android.privacy.ProtectionResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit service definition for consent
 */

interface ConsentApi{
    @GET("v1/protection")
    suspend fun getProtection(): ProtectionResult

    /**
     * deviceId fills the {installId} segment, the payload goes in the body, and the reply comes
     * back as a String.
     */
    @POST("v2/consent/accept/{installId}")
    suspend fun acceptConsent(
        @Path("installId") deviceId: String,
        @Body payload: ConsentPostPayload
    ): String

    companion object
}
