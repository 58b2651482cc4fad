/*
 * Presents a car grid of four map layer toggles whose on/off state is stored in PrefRepository,
 * not in the screen. Each template build reads the four preference getters to choose each tile's
 * on or off drawable. Tapping a tile writes the negated value back and calls invalidate(), which
 * makes the host ask for a fresh template so the new image appears. A screen-view analytics event
 * is sent on every template build.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.GridTemplate
import car.buildGridTemplate
import car.setBackHeaderAction
import car.setSingleList
import car.setResourceImage
import car.setOnClick
import car.setTitleRes
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradarpro.R.drawable as AutoDrawables
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.common.auto.dsl.addGridItem
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.myradarpro.R.string as StringResources

class LayersScreen(
    carContext: CarContext,
    private val prefRepository: PrefRepository,
    private val analytics: Analytics
) : Screen(carContext) {
    override fun onGetTemplate(): GridTemplate {
        // This runs on every onGetTemplate call, including each rebuild after invalidate(). One
        // visit with three taps can therefore log four "Car Layers" views.
        analytics.trackScreenView("Car Layers")
        return buildGridTemplate {
            setTitleRes(carContext, StringResources.StringResources_Layers_1)
            setBackHeaderAction()
            setSingleList {
                addGridItem {
                    setTitleRes(carContext, StringResources.StringResources_Layer_1_1)
                    // The drawable is chosen from the preference read at build time. A change made
                    // elsewhere shows only after the next rebuild.
                    setResourceImage(carContext, if (isCloudsEnabled) AutoDrawables.layer1On else AutoDrawables.layer1Off)
                    setOnClick {
                        // The toggle negates a fresh read rather than the value used for the
                        // image. With nothing stored yet, the read gives false, so the first tap
                        // writes true.
                        setCloudsEnabled(!isCloudsEnabled)
                        // Without invalidate() the tile would keep its old image even though the
                        // preference has already changed.
                        invalidate()
                    }
                }
                addGridItem {
                    setTitleRes(carContext, AutoStrings.autoString_layer_2)
                    setResourceImage(carContext, if (isLightningMarkersEnabled) AutoDrawables.layer2On else AutoDrawables.layer2Off)
                    setOnClick {
                        setLightningMarkersEnabled(!isLightningMarkersEnabled)
                        invalidate()
                    }
                }
                addGridItem {
                    setTitleRes(carContext, StringResources.StringResources_Layer_3_1)
                    setResourceImage(carContext, if (isTemperatureEnabled) AutoDrawables.layer3On else AutoDrawables.layer3Off)
                    setOnClick {
                        setTemperatureEnabled(!isTemperatureEnabled)
                        invalidate()
                    }
                }
                addGridItem {
                    setTitleRes(carContext, StringResources.StringResources_Layer_4_1)
                    setResourceImage(carContext, if (isRouteWeatherEnabled) AutoDrawables.layer4On else AutoDrawables.layer4Off)
                    setOnClick {
                        setRouteWeatherEnabled(!isRouteWeatherEnabled)
                        invalidate()
                    }
                }
            }
        }
    }

    /**
     * Each getter queries the repository on every access and passes false as the default, so no
     * layer state is cached in the screen.
     */
    private val isCloudsEnabled: Boolean get() = prefRepository.get(PrefKeys.cloudsStatus, false)
    private val isLightningMarkersEnabled: Boolean get() = prefRepository.get(PrefKeys.lightningMarkersStatus, false)
    private val isTemperatureEnabled: Boolean get() = prefRepository.get(PrefKeys.temperatureStatus, false)
    private val isRouteWeatherEnabled: Boolean get() = prefRepository.get(PrefKeys.routeWx2Status, false)

    /**
     * Each setter writes straight to the repository. The route weather tile reads and writes the
     * routeWx2Status key, so its getter and setter must keep using the same key.
     */
    private fun setCloudsEnabled(enabled: Boolean) {
        prefRepository.put(PrefKeys.cloudsStatus, enabled)
    }

    private fun setLightningMarkersEnabled(enabled: Boolean) {
        prefRepository.put(PrefKeys.lightningMarkersStatus, enabled)
    }

    private fun setTemperatureEnabled(enabled: Boolean) {
        prefRepository.put(PrefKeys.temperatureStatus, enabled)
    }

    private fun setRouteWeatherEnabled(enabled: Boolean) {
        prefRepository.put(PrefKeys.routeWx2Status, enabled)
    }
}
