/*
 * Builds the navigation-mode car template from a navigating state and a tracking state. It takes
 * the unit setting from the screen and wires the screen's click handlers into the template's
 * actions.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import com.ralnovik.android.common.auto.template.createNavigationTemplate
import logging.Logger
import app.navigation.state.RadarScreenState
import app.navigation.state.TrackingState

internal class NavigationTemplateBuilder(
    private val carContext: CarContext,
    private val screen: RadarScreen
) : (RadarScreenState.NavigatingState, TrackingState) -> Template {
    /**
     * The screen's click handler fields are read each time a template is built. End navigation is
     * wrapped in a lambda, so the screen is only called when that action is clicked.
     */
    override operator fun invoke(
        navigationState: RadarScreenState.NavigatingState,
        targetBtnState: TrackingState
    ): Template = createNavigationTemplate(
        carContext,
        screen.metricUnits,
        navigationState,
        targetBtnState,
        onTripInfoAvailable = {
            Logger.log("onTripInfoAvailable, tripInfo: $it")
            if (screen.isNavigationActive) {
                // Trip info is pushed to the navigation manager only while navigation is active.
                // Otherwise it is just logged.
                screen.navigationManager.updateTrip(it)
            }
        },
        locationActionClick = screen.locationActionClick,
        zoomInActionClick = screen.zoomInActionClick,
        zoomOutActionClick = screen.zoomOutActionClick,
        settingsActionClick = screen.settingsActionClick,
        searchActionClick = screen.searchActionClick,
        callEndNavigation = { screen.callEndNavigation() }
    )
}
