/*
 * Shows a message asking the driver to grant permissions, with one primary button that hands the
 * request to PermissionsPresenter. The presenter reports back through two callbacks. The first
 * runs once the user is sent to grant permissions on the phone, and it shows a toast when the
 * presenter reports no connection. The second carries the outcome, and on success it replaces this
 * screen with the injected radar screen.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import car.addAction
import car.createMessageTemplateFromResource
import car.setBackgroundColor
import car.setHeaderAppIcon
import car.setParkedOnlyOnClick
import car.setTitleRes
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.common.auto.presenter.PermissionsPresenter
import logging.Logger

class PermissionsScreen(
    carContext: CarContext,
    private val permissionsPresenter: PermissionsPresenter,
    private val radarScreen: RadarScreen
) : Screen(carContext) {

    override fun onGetTemplate(): MessageTemplate {
        return createMessageTemplateFromResource(carContext, AutoStrings.permissionsMessage) {
            setHeaderAppIcon()
            addAction {
                setBackgroundColor(CarColor.PRIMARY)
                setTitleRes(carContext, AutoStrings.grantPermissionsTitle)
                setParkedOnlyOnClick {

                    permissionsPresenter.requestPermissions(onGrantPermissionsOnPhone = {
                        if (!permissionsPresenter.isConnected()) {
                            CarToast.makeText(
                                carContext,
                                AutoStrings.permissionsRefusedToast,
                                CarToast.LENGTH_LONG
                            ).show()
                        }
                    }, onPermissionStateChanged = { success ->
                        if (success) {
                            val screenManager = carContext.getCarService(ScreenManager::class.java)
                            Logger.info("Permissions granted, going to radar screen")
                            // This screen is popped before the push so the radar screen takes its
                            // place and going back does not reach the prompt again. When success
                            // is false, neither step runs and the prompt stays.
                            screenManager.pop()
                            screenManager.push(radarScreen)
                        }
                    })
                }
            }
        }
    }
}
