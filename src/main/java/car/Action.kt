package car

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarText
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.core.graphics.drawable.IconCompat

/**
 * DSL for setting a background color for an [Action].
 *
 * @param color see [Action.Builder.setBackgroundColor]
 */
fun Action.Builder.setBackgroundColor(color: CarColor) {
    // Members take precedence over extensions, so this calls the builder's own setter and does not
    // recurse.
    setBackgroundColor(color)
}

/**
 * Builds a [Action] using the provided DSL [init].
 */
fun buildAction(init: Action.Builder.() -> Unit): Action {
    // Errors from the builder's validation surface here, not when the setters run.
    return Action.Builder().apply(init).build()
}

/**
 * DSL for setting an icon image from a resource for an [Action].
 *
 * @param context a [CarContext]
 * @param resId see [IconCompat.createWithResource]
 */
fun Action.Builder.setIconRes(context: CarContext, @DrawableRes resId: Int) {
    setIcon(
        CarIcon.Builder(IconCompat.createWithResource(context, resId)).build()
    )
}

/**
 * Helper extension for utilizing a lambda when setting an [Action.Builder.setOnClickListener].
 * This must not be called if you use [setParkedOnlyOnClick]
 *
 * @param block invoked when the [Action] is clicked
 */
fun Action.Builder.setOnClick(block: () -> Unit) {
    // The builder keeps one listener, so a later listener replaces this one.
    setOnClickListener {
        block.invoke()
    }
}

/**
 * Helper extension for utilizing a lambda when setting an [Action.Builder.setOnClickListener],
 * wrapped in a [ParkedOnlyOnClickListener].
 * This must not be called if you use [setOnClick]
 *
 * @param block invoked when the [Action] is clicked
 */
fun Action.Builder.setParkedOnlyOnClick(block: () -> Unit) {
    // The host runs this listener only while the car is parked.
    setOnClickListener(ParkedOnlyOnClickListener.create {
        block.invoke()
    })
}


/**
 * Set the title of the [Action], from a string resource
 */
fun Action.Builder.setTitleRes(context: CarContext, @StringRes title: Int) {
    // The string is resolved once, so a later locale change does not update the title.
    setTitle(context.getString(title))
}

/**
 * Set the title of the [Action].
 *
 * @param carText the title as a [CarText].
 */
fun Action.Builder.setTitleText(carText: CarText) {
    setTitle(carText)
}

/**
 * Set the title of the [Action].
 *
 * @param title the title text.
 */
fun Action.Builder.setTitleString(title: String) {
    setTitle(title)
}
