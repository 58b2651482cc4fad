package car

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.core.graphics.drawable.IconCompat

/**
 * Builds a [GridItem] using the provided DSL [init]
 */
fun buildGridItem(init: GridItem.Builder.() -> Unit): GridItem {
    // Builder validation errors surface from build(), after init has run.
    return GridItem.Builder().apply(init).build()
}

/**
 * DSL for setting a Bitmap for a [GridItem].
 *
 * @param bitmap see [GridItem.Builder.setImage]
 */
fun GridItem.Builder.setBitmapImage(bitmap: Bitmap) {
    // The bitmap is wrapped in a CarIcon because setImage does not take a Bitmap.
    setImage(
        CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()
    )
}


/**
 * DSL for setting a resource image for a [GridItem].
 *
 * @param image see [GridItem.Builder.setImage]
 */
fun GridItem.Builder.setResourceImage(carContext: CarContext, @DrawableRes image: Int) {
    setImage(
        CarIcon.Builder(IconCompat.createWithResource(carContext, image)).build()
    )
}


/**
 * DSL for utilizing a lambda when setting an [GridItem.Builder.setOnClickListener].
 *
 * This lambda will be called when the [GridItem] is clicked.
 *
 * @param block see [GridItem.Builder.setOnClickListener]
 */
fun GridItem.Builder.setOnClick(block: () -> Unit) {
    // The builder keeps one listener, so a later setOnClickListener call replaces this one.
    setOnClickListener {
        block.invoke()
    }
}

/**
 * DSL for setting the title of a [GridItem].
 *
 * @param title see [GridItem.Builder.setTitle]
 */
fun GridItem.Builder.setTitle(title: String) {
    // The member setTitle(CharSequence) accepts a String and takes precedence over this extension,
    // so this does not recurse.
    setTitle(title)
}

/**
 * DSL for setting the title of a [GridItem] from a string resource.
 *
 * @param text see [GridItem.Builder.setTitle]
 */
fun GridItem.Builder.setTitleRes(carContext: CarContext, @StringRes text: Int) {
    // Resolved once at build time; a later locale change leaves the title as it was.
    setTitle(carContext.getString(text))
}
