/*
 * Helpers for building a list Row through a block. They include setters that turn a drawable
 * resource into a CarIcon, wrap a plain Kotlin lambda in the library's click listener, and add
 * lines of text.
 */
package car

import android.text.SpannableString
import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Row
import androidx.core.graphics.drawable.IconCompat

fun Row.Builder.setBrowsable(browsable: Boolean) {
    setBrowsable(browsable)
}

fun createRow(init: Row.Builder.() -> Unit): Row {
    val builder = Row.Builder()

    builder.init()

    return builder.build()
}

fun Row.Builder.setImageFromResource(
    carContext: CarContext, resId: Int, imageType: Int = 1
) {
    // The resource id is wrapped in an IconCompat tied to carContext, then in a CarIcon, and
    // passed on with imageType.
    val icon = CarIcon.Builder(IconCompat.createWithResource(carContext, resId)).build()

    setImage(icon, imageType)
}

fun Row.Builder.setImage(carIcon: CarIcon, imageType: Int = 1) {
    setImage(carIcon, imageType)
}

fun Row.Builder.setOnClickListener(onClick: () -> Unit) {
    // onClick runs on every click; the lambda is wrapped explicitly in the library's
    // OnClickListener type.
    setOnClickListener(androidx.car.app.model.OnClickListener { onClick() })
}

fun Row.Builder.addSpannableText(spannableString: SpannableString) {
    addText(spannableString)
}

fun Row.Builder.addText(text: String) {
    addText(text)
}

fun Row.Builder.setTitle(title: String) {
    setTitle(title)
}
