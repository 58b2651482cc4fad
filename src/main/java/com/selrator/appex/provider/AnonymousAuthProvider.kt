/*
 * Splits an API key of the form "id-secret" into a client id and a client secret, then fetches an
 * enrollment token with them, either suspending or blocking. The split and both parts are computed
 * lazily on first use and then kept. Both fetch paths go through one lazily built Authenticator,
 * which forwards to a registration repository that may be null.
 */
package com.selrator.appex.provider

import com.selrator.appex.core.api.registration.RegistrationRepository

/**
 * A class responsible for authenticating using anonymous authentication.
 */
abstract class AnonymousAuthProvider(private val apiKey: String) : ArityAuthenticationProvider() {

    /**
     * With a null repository both methods return null and make no request.
     */
    class Authenticator(private val registrationRepository: RegistrationRepository?) {
        suspend fun fetchEnrollmentToken(clientId: String, clientSecret: String): String? =
            registrationRepository?.fetchEnrollmentToken(clientId, clientSecret)

        @Throws(RegistrationRepository.AcquireException::class)
        fun fetchEnrollmentTokenBlocking(clientId: String, clientSecret: String): String? =
            registrationRepository?.fetchEnrollmentTokenBlocking(clientId, clientSecret)
    }

    private val authenticator: Authenticator by lazy { Authenticator(registrationRepository) }

    /**
     * Splits on every hyphen: "abc-def" gives two parts, while "a-b-c" gives three and is then
     * rejected by clientId and clientSecret.
     */
    internal val apiKeyParts: List<String> by lazy {
        apiKey.split("-")
    }

    /**
     * Throws on access unless there are exactly two parts; a lazy initializer that throws runs
     * again on the next access.
     */
    internal val clientId: String by lazy {
        if(apiKeyParts.size == 2){
            apiKeyParts.first()
        }else{
            throw Exception("Invalid ApiKey / ApiKey format")
        }
    }

    internal val clientSecret: String by lazy {
        if(apiKeyParts.size == 2){
            apiKeyParts.last()
        }else{
            throw Exception("Invalid ApiKey / ApiKey format")
        }
    }

    /**
     * clientId and clientSecret are read before the call, so a malformed key throws here instead
     * of returning null.
     */
    override suspend fun fetchEnrollmentToken(): String? {
            return authenticator.fetchEnrollmentToken(clientId, clientSecret)
    }

    @Throws(RegistrationRepository.AcquireException::class)
    override fun fetchEnrollmentTokenBlocking(): String? {
            return authenticator.fetchEnrollmentTokenBlocking(clientId, clientSecret)
    }
}
