/*
 * Feeds RemoteMessageModule a fixed list of six messages through an in-memory RemoteMessageApi
 * that records every language requested. It then reads back which messages the module marked as
 * shown in preferences. Each check builds its own GoogleBilling, so a product put into
 * StandInStore.ownedSkus before the check counts as owned. The expected results show the rules:
 * minimum version "500" is taken, "540" is not, and the non-numeric "next" is taken. Targeting
 * drops ad removal and an owned hurricane tracker.
 */
package com.ralnovik.android.myradar.messaging

import androidx.test.core.app.ApplicationProvider
import app.remote.RemoteMessageApi
import com.android.billingclient.api.BillingClient
import com.ralnovik.android.di.AppModule
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.billing.GoogleBilling
import com.ralnovik.android.myradar.billing.PurchaseCache
import com.ralnovik.android.myradar.dialog.DialogRepository
import com.ralnovik.android.myradar.messaging.model.RemoteMessage
import com.ralnovik.android.myradar.messaging.model.RemoteMessages
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.stubs.billing.StandInStore
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The remote messages: which of the server's messages the app takes (minimum version,
 * targeting by what the user owns), and the language it asks for.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteMessageRulesTest {

    private val app = ApplicationProvider.getApplicationContext<MyRadarApplication>()
    private val requestedLanguages = mutableListOf<String>()
    private val messages = listOf(
        RemoteMessage("current", "modal", minimumVersion = "500"),
        RemoteMessage("outdated", "modal", minimumVersion = "540"),
        RemoteMessage("unversioned", "banner", minimumVersion = "next"),
        RemoteMessage("per-station", "modal", promoTargeting = "per_station"),
        RemoteMessage("ad-removal", "modal", promoTargeting = "ad_removal"),
        RemoteMessage("hurricanes", "banner", promoTargeting = "hurricane_tracker"),
    )
    private val api = object : RemoteMessageApi {
        override suspend fun fetchMessages(language: String): RemoteMessages {
            requestedLanguages += language
            return RemoteMessages(messages)
        }
    }

    @After
    fun emptyTheStore() {
        // ownedSkus and the default Locale are process-wide, so both are reset to keep one test's
        // purchases and language out of the next test.
        StandInStore.ownedSkus.clear()
        Locale.setDefault(Locale.US)
    }

    /** The ids of the messages that one check takes (each is marked as shown). */
    private fun check(): List<String> {
        val billingScope = TestScope()
        // advanceUntilIdle runs billing's start-up on the TestScope, so ownership is known before
        // the module checks targeting.
        val billing = GoogleBilling(
            app, app.appAnalytics, PurchaseCache(app.prefRepository), app.prefRepository,
            billingScope, billingScope, AppModule.provideMyRadarSkus().toList(),
        ).also { billingScope.advanceUntilIdle() }
        val scope = CoroutineScope(Job())
        val dialogScope = CoroutineScope(Job())
        // Messages already marked by an earlier check in the same test are subtracted, so each
        // call returns only what it newly took.
        val shownBefore = messages.filter { app.prefRepository.contains("message_shown_${it.id}") }
        RemoteMessageModule(app, api, billing, app.prefRepository, DialogRepository(app.prefRepository, dialogScope), scope)
            .checkForMessages()
        // Waiting on the scope's children lets every coroutine the check launched finish before
        // preferences are read. The dialog scope is then cancelled so its work does not outlive
        // the check.
        runBlocking { scope.coroutineContext.job.children.toList().joinAll() }
        dialogScope.cancel()
        return (messages - shownBefore.toSet()).filter { app.prefRepository.contains("message_shown_${it.id}") }.map { it.id }
    }

    @Test
    fun messagesAreTakenByVersionAndTargeting() {
        // The pro build has no ads, so a message about removing them is not for this user.
        assertEquals(listOf("current", "unversioned", "per-station", "hurricanes"), check())
        assertEquals(listOf("en"), requestedLanguages)
    }

    @Test
    fun anOwnedProductIsNotOfferedAndOtherLanguagesFallBackToEnglish() {
        StandInStore.ownedSkus[app.getString(R.string.hurricanesProductId)] = BillingClient.SkuType.INAPP
        Locale.setDefault(Locale.GERMANY)
        assertEquals(listOf("current", "unversioned", "per-station"), check())
        // Germany asks for "en" and Mexican Spanish for "es". The second check's result is
        // ignored, since only the requested language matters here.
        Locale.setDefault(Locale("es", "MX"))
        check()
        assertEquals(listOf("en", "es"), requestedLanguages)
    }

    @Test
    fun japaneseAsksForTheJapaneseMessages() {
        Locale.setDefault(Locale.JAPAN)
        check()
        // The expected request is "jp", although the language code of Locale.JAPAN is "ja".
        assertEquals(listOf("jp"), requestedLanguages)
    }
}
