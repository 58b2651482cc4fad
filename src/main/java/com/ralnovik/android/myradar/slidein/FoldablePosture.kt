package com.ralnovik.android.myradar.slidein

/**
 * Representation of the current posture of a foldable device.
 */
sealed class FoldablePosture {
    object Flat : FoldablePosture() {
        override fun toString() = "FoldablePosture Flat"
    }

    object BookMode : FoldablePosture() {
        override fun toString() = "FoldablePosture BookMode"
    }

    object Tabletop : FoldablePosture() {
        override fun toString() = "FoldablePosture Tabletop"
    }

    /**
     * Indicates a device that does not have a foldable display.
     */
    object None : FoldablePosture() {
        override fun toString() = "FoldablePosture None"
    }

    /**
     * Only BookMode and Tabletop count as half-opened. Flat is foldable but not half-opened, and
     * None is neither.
     */
    fun isHalfOpened() = this is BookMode || this is Tabletop
    fun isFoldable() = this !is None
}
