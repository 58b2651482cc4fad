/*
 * Serves as the car app session that chooses the first screen shown in the car and reacts to later
 * intents. At construction it builds a session-scoped subcomponent bound to itself, and all
 * screens and presenters are then pulled from that subcomponent through the AutoScreenFactory
 * entry point. When the first screen is created, it stores the car's dark-mode flag, counts the
 * car session for analytics, and then walks a fixed order of checks: consent, location permission,
 * navigation intent and the ROAD_WEATHER entitlement. Later intents reuse the same entitlement
 * check, but push onto the existing screen stack instead of returning a root screen.
 */
package com.ralnovik.android.common.auto

import android.content.Intent
import android.content.res.Configuration
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.Session
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.auto.AaEventsMediator
import com.ralnovik.android.common.auto.di.AutoScreenFactory
import com.ralnovik.android.common.auto.di.AutoSessionSubcomponent
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.privacy.PrivacyConsentManager
import dagger.hilt.EntryPoints
import javax.inject.Inject
import javax.inject.Provider
import logging.Logger
import app.navigation.state.NavIntent
import prefs.AutoPrefKeys
import app.session2.AppSessionCounter

class AutoSession @Inject constructor(
    private val prefRepository: PrefRepository,
    sessionComponentProvider: Provider<AutoSessionSubcomponent.Builder>,
    private val privacyConsentManager: PrivacyConsentManager,
    private val billing: MyRadarBilling,
    private val aaEventsMediator: AaEventsMediator,
    private val carSessionCounter: AppSessionCounter,
    private val analytics: Analytics,
) : Session() {
    /**
     * Built once per session object with this session bound, so subcomponent providers such as the
     * car-context provider resolve against this session.
     */
    private val sessionComponent: AutoSessionSubcomponent = sessionComponentProvider.get()
        .setSession(this)
        .build()

    private fun getScreenManager(): ScreenManager = carContext.getCarService(ScreenManager::class.java)

    fun hasRoadWeatherEntitlement() = billing.hasEntitlement(Entitlement.ROAD_WEATHER)

    /**
     * The entry point is looked up again on every call, and the branches below call this several
     * times within one method.
     */
    fun getScreenFactory(): AutoScreenFactory = EntryPoints.get(sessionComponent, AutoScreenFactory::class.java)

    override fun onCarConfigurationChanged(newConfiguration: Configuration) {
        Logger.log("onCarConfigurationChanged: isDarkMode=${carContext.isDarkMode}")

        // The flag is stored under AutoPrefKeys.darkModeKey so code reading preferences sees the
        // car's current theme.
        prefRepository.putBoolean(AutoPrefKeys.darkModeKey, carContext.isDarkMode)
    }

    override fun onCreateScreen(intent: Intent): Screen {
        Logger.log("onCreateScreen: $intent")
        val navIntent = NavIntent.parseIntent(intent)
        val permissionsPresenter = getScreenFactory().permissionsPresenter

        // The same flag is written here as well, because the configuration callback is not the
        // first thing to run, and the stored value must match before any screen is built.
        prefRepository.putBoolean(AutoPrefKeys.darkModeKey, carContext.isDarkMode)

        val hasConsentRecord = privacyConsentManager.hasConsentRecord()
        Logger.log("hasConsentRecord=$hasConsentRecord")

        // The counter decides whether to invoke the callback, so "car_session_start" is sent only
        // when it does.
        carSessionCounter.startNewSessionIfExpired {
            analytics.sendEvent("car_session_start")
        }

        // This runs on every screen creation, whether or not a new session was started, so the
        // user property tracks the counter's latest count.
        analytics.setUserProperty(
            property = SessionCounter.getCarSessionCountKey().name,
            value = carSessionCounter.sessionCount.toString(),
        )

        // Order matters: consent beats permissions, which beat navigation. For example, with
        // consent recorded and location granted, a non-navigation intent falls to the final branch
        // and gets radarScreen.
        return when {
            !hasConsentRecord -> {
                Logger.log("No consent record, showing privacy consent screen")
                getScreenFactory().privacyConsentScreen
            }
            !permissionsPresenter.hasLocationPermission() -> {
                Logger.log("Permissions not granted, showing permissions screen")
                getScreenFactory().permissionsScreen
            }
            navIntent.isNavigation -> {
                when {
                    hasRoadWeatherEntitlement() -> {
                        getScreenFactory().navigationPresenter.onNavIntent(navIntent)
                    }
                    else -> {
                        // Without the entitlement, the subscription flow is launched only when the
                        // presenter reports not connected, but the paywall is returned in both
                        // cases.
                        if (!getScreenFactory().permissionsPresenter.isConnected()) {
                            aaEventsMediator.launchSubscription()
                        }

                        // regardless
                        return getScreenFactory().searchPaywallScreen
                    }
                }

                // Reached only with the entitlement, after the intent has been handed to the
                // navigation presenter; the early return above skips this for the paywall path.
                Logger.log("Permissions already granted, starting")
                getScreenFactory().radarScreen
            }
            else -> {
                Logger.log("Permissions already granted, starting")
                getScreenFactory().radarScreen
            }
        }
    }

    /**
     * Non-navigation intents are ignored here. With the entitlement, the radar screen is pushed
     * first and the intent is then forwarded to the navigation presenter; without it, the paywall
     * is pushed on top of the current stack.
     */
    override fun onNewIntent(intent: Intent) {
        Logger.log("onNewIntent: $intent")
        val navIntent = NavIntent.parseIntent(intent)

        if (navIntent.isNavigation) {
            when {
                hasRoadWeatherEntitlement() -> {
                    getScreenManager().push(getScreenFactory().radarScreen)
                    getScreenFactory().navigationPresenter.onNavIntent(navIntent)
                }
                else -> {
                    getScreenManager().push(getScreenFactory().searchPaywallScreen)
                }
            }
        }
    }
}
