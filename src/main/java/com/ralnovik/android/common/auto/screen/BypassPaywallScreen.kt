/*
 * Shows a car message template, built from a string resource, saying the radar map and ads need a
 * subscription, with a back header action and one primary-colored action. Pressing that action
 * sets the screen result to true and finishes the screen, so the screen that pushed it can read
 * true from its result callback.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.Template
import car.addAction
import car.createMessageTemplateFromResource
import car.setBackgroundColor
import car.setHeaderAction
import car.setOnClick
import car.setTitleRes
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.myradarpro.R.string as StringResources

class BypassPaywallScreen(carContext: CarContext) : Screen(carContext) {
    override fun onGetTemplate(): Template {
        return createMessageTemplateFromResource(carContext, AutoStrings.autoString_cannot_see_the_ads_or_radar_map_without_a_paid_subscription_in_android_auto_app_must_have_a_free_subscription_to_use_in_your_car) {
            setHeaderAction(Action.BACK)
            addAction {
                setBackgroundColor(CarColor.PRIMARY)
                setTitleRes(carContext, StringResources.StringResources_Unlock_Radar_Animation_1)
                setOnClick {
                    // The result has to be set before finish() so that it is delivered when the
                    // screen is removed. Leaving through the back header action leaves the result
                    // unset, so the caller can tell the two exits apart.
                    setResult(true)
                    finish()
                }
            }
        }
    }
}
