/*
 * Keeps the TripIt access token and token secret, plus an airports onboarding flag, in
 * PrefRepository through extension functions. It also adds two helpers that turn the text "null"
 * or an empty value into a real null when parsing strings and JSON.
 */
package com.ralnovik.android.myradar.aviation.utils

import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.booleanKey
import com.ralnovik.android.myradar.prefs.model.stringKey
import org.json.JSONObject
import java.util.Locale

private val onboardingHappenedKey = booleanKey("kAirportsOnboardingHappened")
val accessTokenKey = stringKey("kTripitAccessTokenKey")
val accessTokenSecretKey = stringKey("kTripitAccessTokenSecretKey")

fun PrefRepository.getAccessToken() = get(accessTokenKey, "")

fun PrefRepository.getAccessTokenSecret() = get(accessTokenSecretKey, "")

fun PrefRepository.observeTokens() =
        getValueChangeFlowForPrefKeys(listOf(accessTokenKey, accessTokenSecretKey))

/**
 * Both values must hold a non-whitespace character, so a single stored token or a blank one counts
 * as having no tokens.
 */
fun PrefRepository.hasTokens() =
        getAccessToken().isNotBlank() && getAccessTokenSecret().isNotBlank()

fun PrefRepository.clearTokens() {
    remove(accessTokenKey)
    remove(accessTokenSecretKey)
}

/**
 * Both null and the literal text "null" give null; otherwise "jfk" becomes "JFK".
 */
fun String?.toUpperOrNull() = takeUnless { this == "null" }?.uppercase(Locale.ROOT)

/**
 * Gives null when the object or key is null, the key is missing or JSON null, or the value reads
 * "null" or is empty; otherwise it gives the string.
 */
fun JSONObject?.optStringOrNull(key: String?) =
        takeUnless { it == null || key == null || it.isNull(key) || it.optString(key) == "null" || it.optString(key) == "" }
                ?.optString(key)

fun PrefRepository.setOnboardingHappened(value: Boolean) = put(onboardingHappenedKey, value)

fun PrefRepository.setAccessTokenSecret(token: String) = put(accessTokenSecretKey, token)

fun PrefRepository.setAccessToken(token: String) = put(accessTokenKey, token)

/**
 * Stays true until setOnboardingHappened(true) is stored, because an unset key defaults to false.
 */
fun PrefRepository.shouldShowOnboarding() = get(onboardingHappenedKey, false) == false
