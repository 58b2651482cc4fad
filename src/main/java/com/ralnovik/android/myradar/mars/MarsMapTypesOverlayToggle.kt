/*
 * Flips the overlay setting by reading its current state and writing the opposite, then calls
 * onDismiss.
 */
package com.ralnovik.android.myradar.mars

class MarsMapTypesOverlayToggle(
    private val activity: MarsActivity,
    private val onDismiss: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        activity.accessMapTypesViewModel().setOverlayEnabled(!activity.accessMapTypesViewModel().isOverlayEnabled)
        onDismiss()
    }

}
