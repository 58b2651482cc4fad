/*
 * Builders for the MessageInfo and RoutingInfo navigation models, each made by running a block on
 * a new builder. The step setters build their Step through createStep, so steps can be written
 * inline.
 */
package car

import androidx.car.app.model.CarIcon
import androidx.car.app.model.Distance
import androidx.car.app.navigation.model.MessageInfo
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step

fun createMessageInfo(title: String, init: MessageInfo.Builder.() -> Unit): MessageInfo {
    val builder = MessageInfo.Builder(title)

    builder.init()

    return builder.build()
}

fun createRoutingInfo(init: RoutingInfo.Builder.() -> Unit): RoutingInfo {
    val builder = RoutingInfo.Builder()

    builder.init()

    return builder.build()
}

/**
 * Builds the step from the block with createStep and passes it, along with distance, to
 * setCurrentStep. Returns the builder, so calls can be chained.
 */
fun RoutingInfo.Builder.setCurrentStep2(distance: Distance, step: Step.Builder.() -> Unit)
: RoutingInfo.Builder = setCurrentStep(createStep(step), distance)

fun MessageInfo.Builder.setImage(image: CarIcon) {
    setImage(image)
}

fun RoutingInfo.Builder.setLoading(loading: Boolean) {
    setLoading(loading)
}

fun MessageInfo.Builder.setText(text: String) {
    setText(text)
}

fun RoutingInfo.Builder.setNextStep2(step: Step.Builder.() -> Unit): RoutingInfo.Builder =
    setNextStep(createStep(step))
