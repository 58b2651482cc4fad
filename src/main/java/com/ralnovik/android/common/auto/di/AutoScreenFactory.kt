/*
 * Hilt entry point that AutoSession reads from its session subcomponent through EntryPoints.get.
 * It exposes the presenters and screens used to pick the root screen and to push screens for new
 * intents.
 */
package com.ralnovik.android.common.auto.di

import com.ralnovik.android.common.auto.presenter.NavigationPresenter
import com.ralnovik.android.common.auto.presenter.PermissionsPresenter
import com.ralnovik.android.common.auto.screen.PermissionsScreen
import com.ralnovik.android.common.auto.screen.PrivacyConsentScreen
import com.ralnovik.android.common.auto.screen.RadarScreen
import com.ralnovik.android.common.auto.screen.SearchPaywallScreen

interface AutoScreenFactory {
    val permissionsPresenter: PermissionsPresenter
    val radarScreen: RadarScreen
    val permissionsScreen: PermissionsScreen
    val searchPaywallScreen: SearchPaywallScreen
    val navigationPresenter: NavigationPresenter
    val privacyConsentScreen: PrivacyConsentScreen
}
