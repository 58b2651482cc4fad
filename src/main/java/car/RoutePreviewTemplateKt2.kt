/*
 * Lambda-style helpers for a RoutePreviewNavigationTemplate. createRoutePreviewNavigationTemplate
 * applies the caller's block to a new builder and builds it. That block can fill in the item list,
 * both action strips and the navigate action, and each of these is built from its own nested
 * block.
 */
package car

import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.ItemList
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate

fun RoutePreviewNavigationTemplate.Builder.setActionStrip(init: ActionStrip.Builder.() -> Unit) {
    setActionStrip(buildActionStrip(init))
}

fun RoutePreviewNavigationTemplate.Builder.setHeaderAction(action: Action) {
    setHeaderAction(action)
}

fun RoutePreviewNavigationTemplate.Builder.setItemList(init: ItemList.Builder.() -> Unit) {
    // Each call makes a new ItemList.Builder, so the list holds only the items added inside this
    // block.
    val builder = ItemList.Builder()

    builder.init()

    setItemList(builder.build())
}

fun RoutePreviewNavigationTemplate.Builder.setLoading(loading: Boolean) {
    setLoading(loading)
}

fun RoutePreviewNavigationTemplate.Builder.setMapActionStrip(init: ActionStrip.Builder.() -> Unit) {
    setMapActionStrip(buildActionStrip(init))
}

fun RoutePreviewNavigationTemplate.Builder.setNavigateAction(init: Action.Builder.() -> Unit) {
    // buildAction turns the block into the navigate action.
    setNavigateAction(buildAction(init))
}

fun createRoutePreviewNavigationTemplate(init: RoutePreviewNavigationTemplate.Builder.() -> Unit):
        RoutePreviewNavigationTemplate {
    val builder = RoutePreviewNavigationTemplate.Builder()

    builder.init()

    return builder.build()
}

fun RoutePreviewNavigationTemplate.Builder.setTitle(title: String) {
    setTitle(title)
}
