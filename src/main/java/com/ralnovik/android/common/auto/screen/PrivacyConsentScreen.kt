/*
 * Shows a car app privacy consent screen with one action, then pushes either the radar screen or
 * the permissions screen. onGetTemplate picks a loading template or the consent message from the
 * loading flag, which setLoading changes before asking for a redraw. The action either records
 * consent on ioScope and switches to the main dispatcher to push the next screen, or asks the
 * mediator to start the consent screen. Any AaEvent from the mediator also triggers the push, so
 * radarScreen and permissionsScreen must be assigned before either path runs.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.lifecycleScope
import car.addAction
import car.buildLongMessageTemplate
import car.createMessageTemplate
import car.setAppIconHeaderAction
import car.setBackgroundColor
import car.setHeaderAppIcon
import car.setParkedOnlyOnClick
import car.setTitle
import car.setTitleRes
import com.ralnovik.android.auto.AaEvent
import com.ralnovik.android.auto.AaEventsMediator
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.common.auto.presenter.PermissionsPresenter
import com.ralnovik.android.privacy.PrivacyConsentManager
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterIsInstance
import logging.Logger

class PrivacyConsentScreen(
    carContext: CarContext,
    private val ioScope: CoroutineScope,
    private val aaEventsMediator: AaEventsMediator,
    private val permissionsPresenter: PermissionsPresenter,
    private val consentManager: PrivacyConsentManager,
) : Screen(carContext) {

    /**
     * Read by onGetTemplate and changed only through setLoading, so each change is followed by
     * invalidate.
     */
    private var loading = false

    /**
     * Read in onConsentGiven; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var radarScreen: RadarScreen
    lateinit var permissionsScreen: PermissionsScreen

    init {
        // Every AaEvent from the mediator moves on to the next screen
        lifecycleScope.launch {
            aaEventsMediator.eventsFlow
                .filterIsInstance<AaEvent>()
                .collect {
                    onConsentGiven()
                }
        }
    }

    private fun buildLoadingTemplate(): MessageTemplate =
        createMessageTemplate(carContext.getString(StringResources.loadingMessage)) {
            setHeaderAppIcon()
            setLoading(true)
        }


    /**
     * The body is the common consent message, a newline, then privacyConsentDetails when the
     * presenter reports isConnected, or privacyConsentPermissionsDetails otherwise.
     */
    private fun buildLongMessageTemplate(): Template =
        buildLongMessageTemplate(
            if (isPermissionsGranted()) {
                carContext.getString(StringResources.privacyConsentMessage) +
                        "\n" +
                        carContext.getString(StringResources.privacyConsentDetails)
            } else {
                carContext.getString(StringResources.privacyConsentMessage) +
                        "\n" +
                        carContext.getString(AutoStrings.privacyConsentPermissionsDetails)
            }
        ) {

            setAppIconHeaderAction()

            setTitle(carContext.getString(StringResources.privacyConsentTitle))

            addAction {
                setTitleRes(carContext, StringResources.privacyConsentAction)
                setBackgroundColor(CarColor.PRIMARY)
                setParkedOnlyOnClick {
                    if (isPermissionsGranted()) {
                        // Switches to the loading template before the background write, so the
                        // message is replaced while consent is recorded.
                        setLoading(true)
                        ioScope.launch {
                            consentManager.recordConsent(false)
                            // Pushing screens goes through ScreenManager, which the car app
                            // library requires on the main thread.
                            withContext(Dispatchers.Main) {
                                onConsentGiven()
                            }
                        }
                    } else {
                        aaEventsMediator.startPrivacyConsentScreen()
                    }
                }
            }
        }

    private fun isPermissionsGranted(): Boolean {
        return permissionsPresenter.isConnected()
    }

    private fun onConsentGiven() {
        Logger.log("onConsentGiven")
        // With location permission the radar screen is pushed, and without it the permissions
        // screen.
        screenManager.push(if (permissionsPresenter.hasLocationPermission()) radarScreen else permissionsScreen)
    }

    private fun setLoading(loading: Boolean) {
        this.loading = loading
        Logger.log("isLoading setting value: $loading")
        // Makes the host call onGetTemplate again, which rebuilds the template from the new flag.
        invalidate()
    }

    override fun onGetTemplate(): Template {
        return if (loading) buildLoadingTemplate() else buildLongMessageTemplate()
    }
}
