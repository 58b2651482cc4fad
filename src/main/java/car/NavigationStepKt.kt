/*
 * Builds navigation Step and Maneuver objects through lambda blocks. createStep runs a block on a
 * new Step.Builder and builds it. Inside that block, setManeuver does the same for a Maneuver of
 * the given type and then attaches it to the step.
 */
package car

import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.Step
import androidx.core.graphics.drawable.IconCompat

/**
 * Returns the builder, so calls can be chained.
 */
fun Step.Builder.setCue2(cue: CharSequence): Step.Builder = setCue(cue)

fun Maneuver.Builder.setIconFromResource(resId: Int, carContext: CarContext) {
    // The resource id is wrapped in an IconCompat tied to carContext and then in a CarIcon.
    val icon = CarIcon.Builder(IconCompat.createWithResource(carContext, resId)).build()

    setIcon(icon)
}

fun Maneuver.Builder.setIcon(icon: CarIcon) {
    setIcon(icon)
}

fun Step.Builder.setManeuver(type: Int, init: Maneuver.Builder.() -> Unit) {
    val maneuverBuilder = Maneuver.Builder(type)

    maneuverBuilder.init()

    setManeuver(maneuverBuilder.build())
}

fun createStep(init: Step.Builder.() -> Unit): Step {
    val builder = Step.Builder()

    builder.init()

    return builder.build()
}

fun Step.Builder.setRoad2(road: CharSequence): Step.Builder = setRoad(road)
