/*
 * Lambda-style setters for a NavigationTemplate. createNavigationTemplate runs the caller's block
 * on a new builder and builds it. In that block, the helpers here fill in action strips,
 * navigation info and the travel estimate, and each one builds its nested model from its own
 * block.
 */
package car

import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.navigation.model.MessageInfo
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.TravelEstimate

fun NavigationTemplate.Builder.setActionStrip(init: ActionStrip.Builder.() -> Unit) {
    setActionStrip(buildActionStrip(init))
}

fun NavigationTemplate.Builder.setBackgroundColor(color: CarColor) {
    setBackgroundColor(color)
}

fun NavigationTemplate.Builder.setMapActionStrip(init: ActionStrip.Builder.() -> Unit) {
    setMapActionStrip(buildActionStrip(init))
}

/**
 * createMessageInfo builds a MessageInfo with this title. setRoutingNavigationInfo below passes a
 * RoutingInfo to the same setNavigationInfo setter instead.
 */
fun NavigationTemplate.Builder.setNavigationInfo(title: String, init: MessageInfo.Builder.() -> Unit) {
    setNavigationInfo(createMessageInfo(title, init))
}

fun createNavigationTemplate(init: NavigationTemplate.Builder.() -> Unit): NavigationTemplate {
    val builder = NavigationTemplate.Builder()

    builder.init()

    return builder.build()
}

fun NavigationTemplate.Builder.setPanModeListener(listener: (Boolean) -> Unit) {
    setPanModeListener { listener(it) }
}

fun NavigationTemplate.Builder.setRoutingNavigationInfo(init: RoutingInfo.Builder.() -> Unit) {
    setNavigationInfo(createRoutingInfo(init))
}

fun NavigationTemplate.Builder.setDestinationTravelEstimate(init: () -> TravelEstimate) {
    // init is called once, right away, and the estimate it returns is passed on.
    setDestinationTravelEstimate(init())
}
