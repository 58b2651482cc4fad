/*
 * Adapts an ImageView as an image-loading Target. The drawable is read from and written to the
 * view directly, and equality and hashing follow the wrapped view, so two targets on one ImageView
 * compare equal.
 */
package imageloading

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A [Target] that wraps an [ImageView].
 */
open class ImageViewTarget(override val view: ImageView) : Target() {

    override val drawable get() = view.drawable

    /**
     * run {} makes the expression body return Unit.
     */
    override fun setDrawable(drawable: Drawable?) = view.setImageDrawable(drawable).run {}

    override fun hashCode() = view.hashCode()

    override fun equals(other: Any?) = this === other || other is ImageViewTarget && view == other.view
}
