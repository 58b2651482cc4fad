/*
 * Shows a car paywall as a message template with a back header action and one button that closes
 * the screen. Every template request records an analytics view, and the strings are read from
 * resources on first use, then reused.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.Template
import car.addAction
import car.createMessageTemplate
import car.setHeaderAction
import car.setOnClick
import car.setTitle
import car.setTitleString
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import logging.Logger

class SearchPaywallScreen(
    carContext: CarContext,
    private val analytics: Analytics
) : Screen(carContext) {

    private val title by lazy { carContext.getString(AutoStrings.paywallTitle) }

    private val message by lazy { carContext.getString(AutoStrings.paywallMessage) }

    private val actionDoneString by lazy { carContext.getString(AutoStrings.paywallActionDone) }

    override fun onGetTemplate(): Template {
        // The host can request a template more than once per visit, and each request logs another
        // view.
        analytics.trackScreenView("Car Paywall")

        return createMessageTemplate(message) {
            setTitle(title)

            setHeaderAction(Action.BACK)

            addAction {
                setTitleString(actionDoneString)

                setOnClick {
                    Logger.log("Done action click")
                    // Returns to the previous screen on the stack, as the header back action does.
                    screenManager.pop()
                }
            }
        }
    }
}
