/*
 * Kotlin DSL helpers for building a car-app MessageTemplate: createMessageTemplate wraps the
 * message in a new builder, runs the caller's block on it and then builds it.
 * createMessageTemplateFromResource first looks up the message string through the CarContext and
 * then follows the same path.
 */
package car

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.MessageTemplate

fun MessageTemplate.Builder.addAction(init: Action.Builder.() -> Unit) {
    // buildAction turns the block into an Action before it is added to the template.
    addAction(buildAction(init))
}

fun MessageTemplate.Builder.setHeaderAction(action: Action) {
    setHeaderAction(action)
}

fun MessageTemplate.Builder.setHeaderAppIcon() {
    setHeaderAction(Action.APP_ICON)
}

fun createMessageTemplateFromResource(
    carContext: CarContext,
    resId: Int,
    init: MessageTemplate.Builder.() -> Unit
): MessageTemplate {
    val message = carContext.getString(resId)

    return createMessageTemplate(message, init)
}

fun createMessageTemplate(message: CharSequence, init: MessageTemplate.Builder.() -> Unit): MessageTemplate {
    val builder = MessageTemplate.Builder(message)

    builder.init()

    return builder.build()
}

fun MessageTemplate.Builder.setTitle(title: CharSequence) {
    setTitle(title)
}
