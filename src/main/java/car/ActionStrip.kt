/*
 * Builds car ActionStrip instances through builder-lambda helpers, turning each nested Action
 * block into a built Action before adding it.
 */
package car

import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip

fun ActionStrip.Builder.addAction(init: Action.Builder.() -> Unit) {
    addAction(buildAction(init))
}

fun buildActionStrip(init: ActionStrip.Builder.() -> Unit): ActionStrip {
    return ActionStrip.Builder().apply(init).build()
}

/**
 * Adds a PAN action to this [ActionStrip].
 */
fun ActionStrip.Builder.addPanAction() {
    // Uses the library's predefined PAN action instead of a custom-built one.
    addAction(Action.Builder(Action.PAN).build())
}
