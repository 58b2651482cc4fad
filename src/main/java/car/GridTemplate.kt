package car

import androidx.annotation.StringRes
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import com.ralnovik.android.common.auto.dsl.buildItemList

/**
 * DSL for setting a back header action.
 *
 * @see [GridTemplate.Builder.setHeaderAction]
 */
fun GridTemplate.Builder.setBackHeaderAction() {
    // Action.BACK is a standard action that the host renders and handles as back navigation.
    setHeaderAction(Action.BACK)
}

/**
 * Builds a [GridTemplate] using the provided DSL [init].
 */
fun buildGridTemplate(init: GridTemplate.Builder.() -> Unit): GridTemplate {
    // Builder validation errors surface from build(), after init has run.
    return GridTemplate.Builder().apply(init).build()
}

/**
 * DSL for setting a single list for a [GridTemplate].
 *
 * @see [GridTemplate.Builder.setSingleList]
 */
fun GridTemplate.Builder.setSingleList(init: ItemList.Builder.() -> Unit) {
    // The nested DSL is built to a finished ItemList before it is set.
    setSingleList(buildItemList(init))
}


/**
 * DSL for setting the title of the [GridTemplate] from a string resource.
 *
 * @see [GridTemplate.Builder.setTitle]
 */
fun GridTemplate.Builder.setTitleRes(context: CarContext, @StringRes title: Int) {
    // Resolved once at build time, so a later locale change does not update the title.
    setTitle(context.getString(title))
}
