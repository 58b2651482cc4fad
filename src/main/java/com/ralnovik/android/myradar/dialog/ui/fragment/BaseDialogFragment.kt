/*
 * Sizes a dialog fragment to the current activity window and reports its visibility to an
 * activity-scoped view model. On start it measures the window bounds in pixels and classifies them
 * in dp as a form factor, dismissing the dialog if the form factor is unknown. The size read from
 * the arguments then either clamps the window to dimension resources or pads the view by the top
 * inset. Start reports the dialog as shown after sizing, and stop reports it as dismissed.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.window.layout.WindowMetricsCalculator
import com.ralnovik.android.myradar.dialog.model.DialogSize
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.slidein.WindowFormFactor
import com.ralnovik.android.util.DisplayUtils
import logging.Logger
import com.ralnovik.android.myradarpro.R.dimen as DimenRes
import com.ralnovik.android.util.pxToDp
import kotlin.math.min

open class BaseDialogFragment : Hilt_BaseDialogFragment() {

    /**
     * Falls back to NORMAL when there are no arguments or fromOrdinal yields null.
     */
    private val size by lazy {
        arguments?.getInt("dialog_size_key", DialogSize.NORMAL.ordinal)?.let {
            DialogSize.fromOrdinal(it)
        } ?: DialogSize.NORMAL
    }

    /**
     * Scoped to the activity, so every fragment in the same activity shares this instance.
     */
    val dialogViewModel: DialogViewModel by activityViewModels()

    private fun setFullScreen(portrait: Boolean, isPhoneLandscape: Boolean, widthPx: Int, heightPx: Int) {

        val maxWidth = resources.getDimension(DimenRes.maxShortSide).toInt()
        val maxHeight = resources.getDimension(DimenRes.maxLongSide).toInt()

        Logger.debug("max px values: ($maxWidth, $maxHeight)")
        Logger.debug("windowWidthPx: $widthPx, windowHeightPx: $heightPx")

        val width: Int
        val height: Int

        // With maxWidth 600 and maxHeight 900, a 1080x2000 portrait window yields a 600x900
        // layout.
        if (portrait) {
            width = min(maxWidth, widthPx)
            height = min(maxHeight, heightPx)
        } else {
            // In landscape the long-side limit applies to the width
            width = min(maxHeight, widthPx)
            // Phone landscape lets the height fill the parent instead of being clamped.
            height =
                if (isPhoneLandscape) WindowManager.LayoutParams.MATCH_PARENT else min(maxWidth, heightPx)
        }

        Logger.debug("setFullScreen, width: $width, height: $height")

        dialog?.window?.setLayout(width, height)
    }

    override fun onStart() {
        super.onStart()

        val wmc = WindowMetricsCalculator.getOrCreate()
        val rect = wmc.computeCurrentWindowMetrics(requireActivity()).bounds

        val width = rect.right - rect.left
        val height = rect.bottom - rect.top

        // Bounds are in pixels, so they are converted to dp only for classification, while
        // setLayout gets pixels.
        val formFactor = WindowFormFactor.forDimensions(width.pxToDp(), height.pxToDp())

        // The early return skips onDialogShown.
        if (formFactor is WindowFormFactor.Unknown) {
            dismiss()
            return
        }

        if (size == DialogSize.MAXIMIZED) {
            setFullScreen(
                formFactor.isPhonePortrait() || formFactor.isTabletPortrait(),
                formFactor.isPhoneLandscape(),
                width,
                height
            )
        } else if (size == DialogSize.FULLSCREEN) {
            // FULLSCREEN leaves the window size unchanged and pads only the top by the inset;
            // NORMAL changes neither.
            view?.let { view -> with(DisplayUtils) { view.setInsetsListener { view.setPadding(0, it.top, 0, 0) } } }
        }

        dialogViewModel.onDialogShown()
    }

    override fun onStop() {
        super.onStop()

        dialogViewModel.onDialogDismissed()
    }

    /**
     * Closes the dialog; the queue hears of it from onStop.
     */
    open fun onDialogDismissed() {
        dismiss()
    }
}
