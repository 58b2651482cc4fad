/*
 * Builds the car settings screen as a grid template with a back header, a title and two tappable
 * entries. Each entry pushes a further screen that receives the same CarContext, PrefRepository
 * and Analytics. Because navigation goes through the screen manager's stack, the back action
 * returns here.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Template
import car.buildGridTemplate
import car.setBackHeaderAction
import car.setOnClick
import car.setResourceImage
import car.setSingleList
import car.setTitleRes
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.common.auto.dsl.emptyGridItem
import com.ralnovik.android.common.auto.dsl.addGridItem
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources

class SettingsScreen(
    carContext: CarContext,
    private val prefRepository: PrefRepository,
    private val analytics: Analytics
) : Screen(carContext) {
    override fun onGetTemplate(): Template {
        // This runs on every template build, so a screen view is recorded each time the template
        // is requested, not only on first display.
        analytics.trackScreenView("Car Settings")
        return buildGridTemplate {
            setBackHeaderAction()
            setTitleRes(carContext, AutoStrings.settingsTitle)
            setSingleList {
                addGridItem {
                    setTitleRes(carContext, StringResources.car_map_type)
                    setResourceImage(carContext, DrawableRes.car_logo_preview)
                    setOnClick { screenManager.push(MapTypesScreen(carContext, prefRepository, analytics)) }
                }

                // A blank entry sits between map type and layers; removing it shifts where the
                // layers entry lands in the grid.
                emptyGridItem()

                addGridItem {
                    setTitleRes(carContext, StringResources.car_map_layers)
                    setResourceImage(carContext, DrawableRes.car_lines_preview)
                    setOnClick { screenManager.push(LayersScreen(carContext, prefRepository, analytics)) }
                }
            }
        }
    }
}
