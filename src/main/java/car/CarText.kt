package car

import androidx.annotation.StringRes
import androidx.car.app.CarContext
import androidx.car.app.model.CarText

/**
 * Helper function for assembling a [CarText] with variants
 */
fun buildCarText(carContext: CarContext, @StringRes text: Int, @StringRes vararg variants: Int): CarText {

    // Unpack the vararg text variants.
    val iterator = variants.iterator()

    // The first string is the primary text. Variants follow in the order given, and the host may
    // use one when space is short.
    return CarText.Builder(carContext.getString(text))
        .apply {
            // add the variants
            iterator.forEach { addVariant(carContext.getString(it)) }
        }
        .build()
}
