package com.selrator.appex.core.api.registration

/**
 * Set of predefined environments used to determine the endpoints Mobility uses for communication
 * with backend services.
 *
 * @param baseUrl The [String] URL used to configure properties inside the SDK.
 * @param isDebug Optional parameter that indicates if this is targeting a debug environment.
 * Defaults to false; staging sets it to true.
 *
 * @constructor Instantiate a [RuntimeEnvironment] object.
 */
enum class RuntimeEnvironment(
    val baseUrl: String,
    val isDebug: Boolean = false
) {
    /** Indicates we are operating in the Staging Environment. **/
    STAGING("https://api-staging.sdk.example", isDebug = true),

    /** Indicates we are operating in the Production Environment. **/
    PRODUCTION("https://api.sdk.example")
}
