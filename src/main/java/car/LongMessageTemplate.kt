package car

import androidx.car.app.model.Action
import androidx.car.app.model.LongMessageTemplate

/**
 * Adds a [Action] to the list of actions displayed in this [LongMessageTemplate].
 *
 * @see [LongMessageTemplate.Builder.addAction]
 *
 * @param init the DSL that configures the [Action.Builder] of the action to add.
 */
fun LongMessageTemplate.Builder.addAction(init: Action.Builder.() -> Unit) {
    // The nested DSL is built to a finished Action before it is added.
    addAction(buildAction(init))
}

/**
 * DSL for setting the app icon as a header action.
 *
 * @see [LongMessageTemplate.Builder.setHeaderAction]
 */
fun LongMessageTemplate.Builder.setAppIconHeaderAction() {
    // Action.APP_ICON is a standard action that shows the app's icon, supplied by the host.
    setHeaderAction(Action.APP_ICON)
}

/**
 * Builds a [LongMessageTemplate] using the provided DSL [init].
 */
fun buildLongMessageTemplate(
    message: CharSequence,
    init: LongMessageTemplate.Builder.() -> Unit
): LongMessageTemplate {
    // The message is required by the builder constructor. Builder validation errors surface from
    // build().
    return LongMessageTemplate.Builder(message).apply(init).build()
}

/**
 * DSL for setting the title of the [LongMessageTemplate].
 *
 * @see [LongMessageTemplate.Builder.setTitle]
 */
fun LongMessageTemplate.Builder.setTitle(title: CharSequence) {
    // The builder's member setter takes precedence over this extension, so this does not recurse.
    setTitle(title)
}
