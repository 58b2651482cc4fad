package car

import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.Alert
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarText
import logging.Logger

fun Alert.Builder.addAlertAction(init: Action.Builder.() -> Unit) {
    val action = buildAction(init)
    try {
        // Once the limit is reached, the extra action is logged and dropped, so the alert still
        // builds without it.
        addAction(action)
    } catch (e: IllegalStateException) {
        Logger.e(e, "Failed to add action to alert: more than 2 actions are added.")
    }
}

/**
 * Create Alert using the specified DSL
 */
fun buildAlert(
    id: Int,
    title: CharSequence,
    durationMillis: Long,
    init: Alert.Builder.() -> Unit
): Alert {
    // The title is wrapped in a CarText because the builder constructor takes no plain
    // CharSequence.
    val carTitle = CarText.create(title)
    return Alert.Builder(id, carTitle, durationMillis).apply(init).build()
}

/**
 * Set the icon that will be rendered for this alert
 *
 * @param carIcon The icon to be shown for the alert.
 */
fun Alert.Builder.setIcon(carIcon: CarIcon) {
    // This resolves to the builder's member setter and does not recurse.
    setIcon(carIcon)
}

/**
 * Show the given alert.
 *
 * @param carContext The Android Auto context.
 */
fun Alert.show(carContext: CarContext) {
    // The host displays the alert.
    carContext.getCarService(AppManager::class.java)
        .showAlert(this)
}

/**
 * Set the subtitle of the [Alert].
 *
 * @param subtitle text description that is shown within the alert.
 */
fun Alert.Builder.setSubtitle(subtitle: CharSequence) {
    setSubtitle(CarText.create(subtitle))
}
