/*
 * Fetches remote messages for the device language, keeps those the user is eligible for, and
 * routes them by presentation type. checkForMessages runs on mainScope, moves the network call to
 * the IO dispatcher, then filters the results through isMessageEligible. Eligible messages are
 * recorded in prefs as shown before delivery. "banner" messages are emitted to the shared flow
 * returned by getMessages, and "modal" ones are queued as dialogs, while any other presentation is
 * marked shown but not delivered.
 */
package com.ralnovik.android.myradar.messaging

import android.content.Context
import com.ralnovik.android.myradar.toolbar.model.MessageBanner
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.dialog.DialogRepository
import com.ralnovik.android.myradar.dialog.model.MotdDialogModel
import com.ralnovik.android.myradar.messaging.model.RemoteMessage
import com.ralnovik.android.myradar.prefs.PrefRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.Logger
import motd.Motd
import app.remote.RemoteMessageApi
import util.DimensionUtils
import java.util.Locale

class RemoteMessageModule(
    private val context: Context,
    private val messageApi: RemoteMessageApi,
    private val billing: MyRadarBilling,
    private val prefRepository: PrefRepository,
    private val dialogRepository: DialogRepository,
    private val mainScope: CoroutineScope,
) {

    /**
     * With no replay or buffer, emit suspends until every current collector takes the banner, and
     * a banner emitted while nothing collects getMessages is lost.
     */
    private val mutableMessages: MutableSharedFlow<MessageBanner> = MutableSharedFlow()

    fun checkForMessages() {
        mainScope.launch {
            // Get messages matching the user's preferred language, but only
            // if we support messages and motd's in that language.
            var requestLang = Locale.getDefault().language
            // Codes outside the supported set fall back to English, so a French device requests
            // "en" while a Japanese one ("ja") requests "jp".
            if (requestLang == "ja") {
                requestLang = "jp"
            }
            if (listOf("en", "jp", "es").contains(requestLang).not()) {
                requestLang = "en"
            }

            Logger.debug("Checking for updates for language $requestLang")

            // API call on background thread
            val messages = withContext(Dispatchers.IO) {
                // A failed fetch is logged and becomes null, so the elvis below ends the coroutine
                // without posting anything.
                try {
                    messageApi.fetchMessages(requestLang)
                } catch (e: Exception) {
                    Logger.error(e)
                    null
                }
            } ?: return@launch // No messages or error

            // Filter eligible
            val eligible = messages.messages.filter(::isMessageEligible)
            if (eligible.isEmpty()) {
                Logger.debug("No valid messages received")
                return@launch
            }

            // Apply and show all
            Logger.debug("Posting new messages: $eligible")
            // The shown flag is written before delivery, so a message counts as shown even if no
            // collector receives its banner, and isMessageEligible rejects it on later checks.
            eligible.forEach {
                prefRepository.putBoolean("message_shown_${it.id}", true)
            }

            // Separate child coroutines keep a suspended banner emit from holding up the modal
            // dialogs.
            launch {
                eligible.filter { message -> message.presentation == "banner" }
                    .map { msg ->
                        MessageBanner.fromMessage(context, msg)
                    }.forEach { banner -> mutableMessages.emit(banner) }
            }
            launch {
                eligible.filter { message -> message.presentation == "modal" }
                    .map { msg ->
                        Motd.fromMessage(msg)
                    }.forEach { motd ->
                        dialogRepository.enqueueLast(MotdDialogModel(motd))
                    }
            }
        }
    }

    fun getMessages(): SharedFlow<MessageBanner> = mutableMessages.asSharedFlow()

    private fun isMessageEligible(message: RemoteMessage): Boolean {
        // An unparsable version does not block the message
        val versionValid: Boolean = try {
            // For example "500" passes and "540" fails, while "abc" fails to parse and passes.
            message.minimumVersion.toInt() <= 532
        } catch (e: NumberFormatException) {
            true
        }
        val notShownYet =
            prefRepository.contains("message_shown_${message.id}").not()
        // Each billing branch targets users who lack the named purchase; an unrecognised targeting
        // value shows the message only on non-tablet devices.
        val isTargetedAtUser = when (message.promoTargeting) {
            "per_station" -> billing.hasProRadar().not() // user does not have pro
            "all" -> billing.hasProRadar().not() && billing.hasHurricanes()
                .not() && billing.hasProRadar().not() // user has neither pro nor hurricane tracker
            "ad_removal" -> billing.hasNoAds().not() // user does not have ad removal
            "hurricane_tracker" -> billing.hasHurricanes().not() // user does not have hurricane tracker
            else -> DimensionUtils.isTablet().not()
        }
        Logger.debug(
            "Validated: " +
                    "$versionValid " +
                    "$notShownYet " +
                    "$isTargetedAtUser"
        )
        return versionValid && notShownYet && isTargetedAtUser
    }
}
