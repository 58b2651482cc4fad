/*
 * Hosts a radar button and a per-station product panel inflated from one layout, and opens or
 * closes the panel from either the button or the panel's own cancel action. The setters pass
 * listeners and station data straight to the product panel, so callers can treat this view as the
 * only entry point. A layout transition animates the layout changes that follow when the panel's
 * visibility flips.
 */
package com.ralnovik.android.myradar.radar.ui.view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradar.radar.model.PerStationInfo
import com.ralnovik.android.myradar.radar.model.PerStationProduct
import com.ralnovik.android.util.visibleOrInvisible
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class PerStationControlView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Both views are assigned inside initViews, which init runs during construction, so they are
     * set before any public method can be called.
     */
    lateinit var imbRadar: ImageButton
    lateinit var perStationProductView: PerStationProductView

    init {
        initViews()
    }

    private fun initViews() {
        // Passing this as the root attaches the inflated children to this layout, so lookups
        // through v find them.
        val v = View.inflate(context, LayoutIds.perStationControl, this)

        layoutTransition = LayoutTransition()
        // CHANGING is not enabled by default, so without this line the resizes caused by the panel
        // toggle would not animate.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        imbRadar = v.findViewById(ResourceIds.imbRadar)
        imbRadar.setOnClickListener(::onRadarButtonClicked)

        perStationProductView = v.findViewById(ResourceIds.perStationProductView)
        perStationProductView.setOnCancelClickedListener(::onProductCancelClicked)
    }

    private fun onRadarButtonClicked(v : View) {
        toggleProductVisibility()
    }

    private fun onProductCancelClicked(v: View) {
        toggleProductVisibility()
    }

    fun toggleProductVisibility() {
        // The argument is true whenever the panel is not currently VISIBLE, so each call flips the
        // panel between its two states.
        perStationProductView.visibility = (perStationProductView.visibility != VISIBLE).visibleOrInvisible()
    }

    fun setEnabledState(isEnabled: Boolean) {
        // Only the button is affected; a panel that is already open stays usable.
        imbRadar.isEnabled = isEnabled
    }

    fun setOnElevationSelectedListener(onElevationSelected: (Int) -> Unit) {
        perStationProductView.setOnElevationSelectedListener(onElevationSelected)
    }

    fun setOnProductSelectedListener(onProductSelected: (PerStationProduct) -> Unit) {
        perStationProductView.setOnProductSelectedListener(onProductSelected)
    }

    fun setPerStationInfo(perStationProduct: PerStationInfo) {
        perStationProductView.setPerStationInfo(perStationProduct)
    }

    fun setRadarStationCode(code: String) = perStationProductView.setRadarStationCode(code)
}
