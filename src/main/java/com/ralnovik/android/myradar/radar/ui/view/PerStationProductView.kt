/*
 * Shows one radar station's name and a panel of seven product item views, and turns taps on those
 * views into product and elevation callbacks. Each item view's selection handler reports a fixed
 * PerStationProduct value and deselects the other six, so at most one item stays selected through
 * these handlers. The four elevation-based items copy a picked elevation onto one another and
 * forward it to the outer listener. setPerStationInfo goes the other way, from a saved
 * PerStationInfo back to the selected view, its elevation and the station label. The callbacks can
 * be set at any time after construction, because each starts as a no-op.
 */
package com.ralnovik.android.myradar.radar.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.radar.model.PerStationInfo
import com.ralnovik.android.myradar.radar.model.PerStationProduct

/**
 * All lateinit views are assigned in the init block, so the public methods work on any instance
 * built through this constructor.
 */
class PerStationProductView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var stationNameText: TextView
    private lateinit var cancelImage: ImageView

    private lateinit var compositeReflectivityView: PerStationProductItemView
    private lateinit var reflectivityView: PerStationProductItemView
    private lateinit var velocityView: PerStationProductItemView
    private lateinit var correlationCoefficientView: PerStationProductItemView
    private lateinit var differentialReflectivityView: PerStationProductItemView
    private lateinit var vilView: PerStationProductItemView
    private lateinit var echoTopsView: PerStationProductItemView

    /**
     * Both listeners start as empty lambdas, so events fired before a caller registers one are
     * dropped rather than failing.
     */
    private var productSelectedListener: (PerStationProduct) -> Unit = {}
    private var elevationSelectedListener: (Int) -> Unit = {}

    init {
        initViews()
    }

    private fun initViews() {
        // Passing this as the root attaches the inflated layout to this ConstraintLayout, so the
        // lookups below search this view's own children.
        val view = inflate(context, LayoutIds.perStationProductView, this)

        stationNameText = view.findViewById(ResourceIds.tvStationName)
        cancelImage = view.findViewById(ResourceIds.imvCancel)

        compositeReflectivityView = view.findViewById(ResourceIds.compositeReflectivity)
        reflectivityView = view.findViewById(ResourceIds.reflectivity)
        velocityView = view.findViewById(ResourceIds.velocity)
        correlationCoefficientView = view.findViewById(ResourceIds.correlationCoefficient)
        differentialReflectivityView = view.findViewById(ResourceIds.differentialReflectivity)
        vilView = view.findViewById(ResourceIds.vil)
        echoTopsView = view.findViewById(ResourceIds.echoTops)

        // Wiring happens only after every item view is assigned, because each handler refers to
        // its sibling views.
        setOnSelectedListeners()

        setOnElevationChangedListeners()
    }

    // An elevation picked on one product is mirrored on the other elevation-based products
    private fun setOnElevationChangedListeners() {
        // The outer listener is told first and the three sibling views are moved after it;
        // composite reflectivity, VIL and echo tops have no elevation handler and are never synced
        // here.
        reflectivityView.setOnElevationSelectedListener {
            elevationSelectedListener(it)
            velocityView.setElevationPosition(it)
            correlationCoefficientView.setElevationPosition(it)
            differentialReflectivityView.setElevationPosition(it)
        }

        velocityView.setOnElevationSelectedListener {
            elevationSelectedListener(it)
            reflectivityView.setElevationPosition(it)
            correlationCoefficientView.setElevationPosition(it)
            differentialReflectivityView.setElevationPosition(it)
        }

        correlationCoefficientView.setOnElevationSelectedListener {
            elevationSelectedListener(it)
            reflectivityView.setElevationPosition(it)
            velocityView.setElevationPosition(it)
            differentialReflectivityView.setElevationPosition(it)
        }

        differentialReflectivityView.setOnElevationSelectedListener {
            elevationSelectedListener(it)
            reflectivityView.setElevationPosition(it)
            velocityView.setElevationPosition(it)
            correlationCoefficientView.setElevationPosition(it)
        }
    }

    // Selecting a product reports it and deselects all the others
    private fun setOnSelectedListeners() {
        // Each handler reports a product enum that does not share the view's name; for example,
        // this view reports ReflectivityProduct and the reflectivity view reports
        // CorrelationCoefficientProduct. The when in setPerStationInfo uses the same pairs in
        // reverse, so both places have to change together.
        compositeReflectivityView.onViewSelectedChanged = {
            if (it) {
                productSelectedListener.invoke(PerStationProduct.ReflectivityProduct)
                // Inside this branch it is true, so !it always passes false to the other views.
                reflectivityView.setViewSelected(!it)
                velocityView.setViewSelected(!it)
                correlationCoefficientView.setViewSelected(!it)
                differentialReflectivityView.setViewSelected(!it)
                vilView.setViewSelected(!it)
                echoTopsView.setViewSelected(!it)
            }

        }

        reflectivityView.onViewSelectedChanged = {
            if (it) {
                productSelectedListener.invoke(PerStationProduct.CorrelationCoefficientProduct)
                compositeReflectivityView.setViewSelected(!it)
                velocityView.setViewSelected(!it)
                correlationCoefficientView.setViewSelected(!it)
                differentialReflectivityView.setViewSelected(!it)
                vilView.setViewSelected(!it)
                echoTopsView.setViewSelected(!it)
            }
        }

        velocityView.onViewSelectedChanged = {
            if (it) {
                productSelectedListener.invoke(PerStationProduct.DifferentialPhaseProduct)
                reflectivityView.setViewSelected(!it)
                compositeReflectivityView.setViewSelected(!it)
                correlationCoefficientView.setViewSelected(!it)
                differentialReflectivityView.setViewSelected(!it)
                vilView.setViewSelected(!it)
                echoTopsView.setViewSelected(!it)
            }

        }

        correlationCoefficientView.onViewSelectedChanged = {
            if (it) {
                productSelectedListener.invoke(PerStationProduct.VelocityProduct)
                reflectivityView.setViewSelected(!it)
                velocityView.setViewSelected(!it)
                compositeReflectivityView.setViewSelected(!it)
                differentialReflectivityView.setViewSelected(!it)
                vilView.setViewSelected(!it)
                echoTopsView.setViewSelected(!it)
            }

        }

        differentialReflectivityView.onViewSelectedChanged = {
            if (it) {
                productSelectedListener.invoke(PerStationProduct.SpectrumWidthProduct)
                reflectivityView.setViewSelected(!it)
                velocityView.setViewSelected(!it)
                correlationCoefficientView.setViewSelected(!it)
                compositeReflectivityView.setViewSelected(!it)
                vilView.setViewSelected(!it)
                echoTopsView.setViewSelected(!it)
            }

        }

        vilView.onViewSelectedChanged = {
            if (it) {
                productSelectedListener.invoke(PerStationProduct.SpecificDiffPhaseProduct)
                reflectivityView.setViewSelected(!it)
                velocityView.setViewSelected(!it)
                correlationCoefficientView.setViewSelected(!it)
                compositeReflectivityView.setViewSelected(!it)
                differentialReflectivityView.setViewSelected(!it)
                echoTopsView.setViewSelected(!it)
            }

        }

        echoTopsView.onViewSelectedChanged = {
            if (it) {
                productSelectedListener.invoke(PerStationProduct.DifferentialReflectivityProduct)
                reflectivityView.setViewSelected(!it)
                velocityView.setViewSelected(!it)
                correlationCoefficientView.setViewSelected(!it)
                compositeReflectivityView.setViewSelected(!it)
                vilView.setViewSelected(!it)
                differentialReflectivityView.setViewSelected(!it)
            }

        }
    }

    /**
     * The click listener goes straight onto the cancel image; this view adds no behavior of its
     * own when it is tapped.
     */
    fun setOnCancelClickedListener(onClickListener: OnClickListener) {
        cancelImage.setOnClickListener(onClickListener)
    }

    /**
     * Replaces any earlier elevation listener; it receives the position that the user picked on
     * any of the four elevation-based items.
     */
    fun setOnElevationSelectedListener(onElevationSelected: (Int) -> Unit) {
        elevationSelectedListener = onElevationSelected
    }

    /**
     * Replaces any earlier product listener; only one callback is kept at a time.
     */
    fun setOnProductSelectedListener(onProductSelected: (PerStationProduct) -> Unit) {
        productSelectedListener = onProductSelected
    }

    /**
     * Restores the panel from saved state by selecting the view that matches the product, setting
     * that view's elevation, and showing the station code.
     */
    fun setPerStationInfo(perStationInfo: PerStationInfo) {
        // The when is used as an expression with no else branch, so the compiler requires every
        // PerStationProduct case to be mapped; each case picks the view whose selection handler
        // reports that same value. For example, VelocityProduct selects
        // correlationCoefficientView.
        val product = when (perStationInfo.perStationProduct) {
            PerStationProduct.ReflectivityProduct -> {
                compositeReflectivityView
            }
            PerStationProduct.CorrelationCoefficientProduct -> {
                reflectivityView
            }
            PerStationProduct.DifferentialPhaseProduct -> {
                velocityView
            }
            PerStationProduct.VelocityProduct -> {
                correlationCoefficientView
            }
            PerStationProduct.SpectrumWidthProduct -> {
                differentialReflectivityView
            }
            PerStationProduct.DifferentialReflectivityProduct -> {
                echoTopsView
            }
            PerStationProduct.SpecificDiffPhaseProduct -> {
                vilView
            }
        }
        // This only selects the chosen view; the other item views are not deselected directly by
        // this method.
        product.setViewSelected(true)
        // The elevation goes only to the chosen view; its siblings stay where they were unless the
        // item view itself triggers its elevation callback.
        product.setElevationPosition(perStationInfo.perStationElevationPosition)
        // The station label is written last and does not depend on which product was chosen.
        setRadarStationCode(perStationInfo.radarStationCode)
    }

    /**
     * Public so callers can change the label without passing a full PerStationInfo; the code is
     * shown exactly as given.
     */
    fun setRadarStationCode(code: String) {
        stationNameText.text = code
    }
}
