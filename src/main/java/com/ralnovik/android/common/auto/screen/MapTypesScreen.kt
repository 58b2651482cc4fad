/*
 * Shows a car-screen grid of three map styles (dark, light, automatic) and stores the one the
 * driver picks. Each time the host asks for a template, the current choice is read from
 * PrefRepository. That item's image is redrawn with a colored border, and the others use their
 * plain drawable resources. Tapping an item writes the new type back through PrefRepository. It
 * then pops the screen stack back to the screen marked "RadarScreen", so this grid never has to
 * redraw itself after a change.
 */
package com.ralnovik.android.common.auto.screen

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.DrawableRes
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.GridItem
import androidx.car.app.model.Template
import androidx.core.content.res.ResourcesCompat
import car.buildGridTemplate
import car.setBackHeaderAction
import car.setBitmapImage
import car.setOnClick
import car.setResourceImage
import car.setSingleList
import car.setTitleRes
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradarpro.R.drawable as AutoDrawables
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.common.auto.dsl.addGridItem
import com.ralnovik.android.common.auto.model.AutoMapType
import com.ralnovik.android.common.auto.model.getAutoMapType
import com.ralnovik.android.common.auto.model.setAutoMapType
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.string as StringResources

/**
 * Keeps no selection state of its own; the choice lives only in PrefRepository, so each template
 * shows the stored value.
 */
class MapTypesScreen(
    carContext: CarContext,
    private val prefRepository: PrefRepository,
    private val analytics: Analytics
) : Screen(carContext) {

    // Draws a border around the icon to mark the selected map type.
    private fun createSelectedIcon(@DrawableRes icon: Int): Bitmap {
        val selectedColor: Int = ResourcesCompat.getColor(carContext.resources, ColorRes.selectedColor, null)
        val iconBitmap = BitmapFactory.decodeResource(carContext.resources, icon)
        // Canvas can draw only into a mutable bitmap, and the decoded resource bitmap may be
        // immutable, so the border is drawn on a mutable ARGB_8888 copy and the decoded original
        // is left as it is.
        val borderedIcon = iconBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(borderedIcon)
        val paint = Paint()
        paint.color = selectedColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 30f

        // A stroke is centered on the rectangle's edge, so a 30 px stroke inset by 15 px reaches
        // from the bitmap's edge to 30 px inward. On a 200 x 200 icon the rectangle runs from 15
        // to 185, and the painted band covers 0..30 and 170..200 on each axis.
        val rectInset = 15f

        canvas.drawRect(
            rectInset, rectInset,
            iconBitmap.width - rectInset,
            iconBitmap.height - rectInset, paint
        )
        return borderedIcon
    }

    private fun GridItem.Builder.addMapTypeItem(
        selectedMapType: AutoMapType,
        mapType: AutoMapType,
        @DrawableRes icon: Int
    ) {
        // An item gets the bordered bitmap only when the stored type equals its own type; if the
        // stored value matches none of the three, all icons stay plain.
        if (selectedMapType == mapType) {
            setBitmapImage(createSelectedIcon(icon))
        } else setResourceImage(carContext, icon)
    }

    override fun onGetTemplate(): Template {
        // This runs on every template request, so a screen view is logged each time the host
        // rebuilds this screen, not only the first time it is shown.
        analytics.trackScreenView("Car Map Type")
        val selectedMapType = prefRepository.getAutoMapType()

        return buildGridTemplate {
            setTitleRes(carContext, StringResources.mapTypesTitle)
            setBackHeaderAction()
            setSingleList {
                addGridItem {
                    setTitleRes(carContext, StringResources.darkMapTitle)
                    addMapTypeItem(selectedMapType, AutoMapType.DARK, AutoDrawables.mapTypeDark)
                    setOnClick {
                        prefRepository.setAutoMapType(AutoMapType.DARK)
                        // This pops back to the marked screen instead of invalidating this one, so
                        // the new border is never drawn here.
                        screenManager.popTo("RadarScreen")
                    }
                }
                addGridItem {
                    setTitleRes(carContext, StringResources.lightMapTitle)
                    addMapTypeItem(selectedMapType, AutoMapType.LIGHT, AutoDrawables.mapTypeLight)
                    setOnClick {
                        prefRepository.setAutoMapType(AutoMapType.LIGHT)
                        screenManager.popTo("RadarScreen")
                    }
                }
                addGridItem {
                    setTitleRes(carContext, AutoStrings.automaticMapTitle)
                    addMapTypeItem(selectedMapType, AutoMapType.AUTOMATIC, AutoDrawables.mapTypeAutomatic)
                    setOnClick {
                        prefRepository.setAutoMapType(AutoMapType.AUTOMATIC)
                        screenManager.popTo("RadarScreen")
                    }
                }
            }
        }
    }
}
