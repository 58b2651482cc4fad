/*
 * Builds the car-app navigation template shown over the map and wires each action button to a
 * caller-supplied callback, logging every click first. The map action strip holds the pan,
 * location and zoom controls. The main action strip holds settings, search and, when the caller
 * asks for it, a clear-route button. Nothing is kept between calls, so callers change which
 * buttons appear by building the template again with new flags.
 */
package com.ralnovik.android.common.auto.template

import androidx.car.app.CarContext
import androidx.car.app.model.CarColor
import androidx.car.app.model.Template
import car.addAction
import car.addPanAction
import car.buildCarText
import car.createNavigationTemplate
import car.setActionStrip
import car.setBackgroundColor
import car.setIconRes
import car.setMapActionStrip
import car.setOnClick
import car.setPanModeListener
import car.setTitleText
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import logging.Logger
import app.navigation.state.TrackingState
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources

fun buildMapTemplate(
    carContext: CarContext,
    isNavigating: Boolean,
    isClearRouteVisible: Boolean,
    targetActionState: TrackingState,
    onLocationActionClick: () -> Unit,
    onZoomInActionClick: () -> Unit,
    onZoomOutActionClick: () -> Unit,
    onSettingsActionClick: () -> Unit,
    onSearchActionClick: () -> Unit,
    onClearRouteClicked: () -> Unit,
    onStopRadarAnimationClick: () -> Unit,
    onStartRadarAnimationClick: () -> Unit
): Template = createNavigationTemplate {
    // These are the controls specific to the map. The pan action lets the host enter pan mode, and
    // those mode changes reach the listener set at the end.
    setMapActionStrip {
        addPanAction()
        addAction {
            setIconRes(carContext, DrawableRes.location)
            setOnClick {
                Logger.log("Location action click")
                onLocationActionClick()
            }
        }

        addAction {
            setIconRes(carContext, DrawableRes.zoomIn)
            setOnClick {
                Logger.log("Zoom in action click")
                onZoomInActionClick()
            }
        }
        addAction {
            setIconRes(carContext, DrawableRes.zoomOut)
            setOnClick {
                Logger.log("Zoom out action click")
                onZoomOutActionClick()
            }
        }
    }

    setActionStrip {
        addAction {
            setIconRes(carContext, DrawableRes.settings)
            setOnClick {
                Logger.log("Settings action click")
                onSettingsActionClick()
            }
        }
        addAction {
            setIconRes(carContext, DrawableRes.search)
            setOnClick {
                Logger.log("Search action click")
                onSearchActionClick()
            }
        }
        // Clear route is the only action with a text title. It is added only when
        // isClearRouteVisible is true, so this strip holds either two or three actions.
        if (isClearRouteVisible) addAction {
            setTitleText(buildCarText(carContext, AutoStrings.clearRoute, StringResources.clearRoute))
            setOnClick {
                Logger.log("Clear route action click")
                onClearRouteClicked()
            }
        }
    }

    setBackgroundColor(CarColor.PRIMARY)
    // Pan mode changes are only logged here and are not passed to any caller callback.
    setPanModeListener {
        Logger.log("Pan mode change: $it")
    }
}
