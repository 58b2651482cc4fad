package com.selrator.appex.core.api.common

import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads from the remote configuration whether the SDK is switched off: by the kill switch, or
 * because the trial the configuration names has ended.
 */
class Killswitch(private val configurationProvider: ConfigurationProvider) {

    /**
     * The end of the trial, or null when the configuration names none or it can't be read.
     */
    val expirationDate: Date?
        get() {
            val text = configurationProvider.fetch(Configuration.Trial.TRIAL_END_DATE)
            if (text.isBlank()) return null
            return try {
                SimpleDateFormat(
                    configurationProvider.fetch(Configuration.Trial.TRIAL_END_DATE_FORMAT),
                    Locale.US
                ).parse(text)
            } catch (e: Exception) {
                null
            }
        }

    fun isTrial(): Boolean = expirationDate != null

    fun enabled(): Boolean =
        configurationProvider.fetch(Configuration.Core.KILLSWITCH_ENGAGED) ||
            expirationDate?.before(Date()) == true
}
