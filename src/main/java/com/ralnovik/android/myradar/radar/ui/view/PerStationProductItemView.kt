/*
 * Renders one selectable product row with a check icon, a title and an elevation spinner.
 * Inflation, spinner setup and the initial unselected state all happen in init before the XML
 * attributes set the title and whether the spinner shows. Selecting the row shows the icon,
 * enables the spinner and reports the change. Spinner picks are forwarded as a position index to
 * the listener the owner supplies.
 */
package com.ralnovik.android.myradar.radar.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.util.visibleOrInvisible
import com.ralnovik.android.myradarpro.R.array as ArrayRes
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs

class PerStationProductItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Lazy, so the string array is read only on the first setElevationPosition call, and its count
     * is kept from then on.
     */
    private val elevationArraySize by lazy {
        this@PerStationProductItemView.context.resources.getStringArray(ArrayRes.elevations).size
    }
    private val selectedIcon: ImageView
    private val titleView: TextView
    private var viewSelected = false
    private val elevationSpinner: Spinner
    /**
     * The default is a no-op, so spinner selections made before a listener is attached are
     * dropped.
     */
    private var onElevationSelected: (Int) -> Unit = {}
    /**
     * Starts at 0, so on a fresh view setElevationPosition(0) is skipped; the spinner already
     * shows its first entry.
     */
    private var elevationPosition = 0
    var onViewSelectedChanged: (Boolean) -> Unit = {}

    init {
        val v = View.inflate(context, LayoutIds.perStationProductItem, this)
        selectedIcon = v.findViewById(ResourceIds.selectedIcon)
        titleView = v.findViewById(ResourceIds.titleText)
        elevationSpinner = v.findViewById(ResourceIds.elevationSpinner)

        setupElevationSpinner()

        // Clicking anywhere on the item selects it
        v.setOnClickListener(::onRootClicked)
        // Runs while onViewSelectedChanged is still the default no-op, so this only hides the icon
        // and disables the spinner without notifying anyone.
        setViewSelected(false)

        val a = context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.PerStationProductItem, 0, 0
        )

        a.getString(StyleableAttrs.PerStationProductItem_title)?.let { title ->
            titleView.text = title
        }
        // The spinner is shown unless the XML sets showElevation to false.
        elevationSpinner.visibility = a.getBoolean(StyleableAttrs.PerStationProductItem_showElevation, true).visibleOrInvisible()
        // The TypedArray must be recycled after use; title and visibility are both read before
        // this point.
        a.recycle()
    }

    fun setupElevationSpinner() {
        elevationSpinner.apply {
            ArrayAdapter.createFromResource(elevationSpinner.context, ArrayRes.elevations, android.R.layout.simple_spinner_item)
                .also { adapter ->
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    this.adapter = adapter
                }

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The listener receives the index into the elevations array, not its text.
                    this@PerStationProductItemView.onElevationSelected(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) { }
            }
        }
    }

    fun setElevationPosition(position: Int) {
        // With a four-entry array, positions 0 to 3 are accepted and -1 or 4 are ignored. A repeat
        // of the stored position is also skipped, so calling with 2 twice calls setSelection only
        // once.
        if (position in 0 until elevationArraySize && position != elevationPosition) {
            elevationPosition = position
            // Passing false selects the entry without animation.
            elevationSpinner.setSelection(position, false)
        }
    }

    fun setOnElevationSelectedListener(onItemSelected: (Int) -> Unit) {
        onElevationSelected = onItemSelected
    }

    fun setViewSelected(value: Boolean) {
        viewSelected = value
        // Listeners are told before the icon and spinner change, so a callback that reads those
        // views still sees the previous state.
        onViewSelectedChanged(value)
        selectedIcon.visibility = value.visibleOrInvisible()
        elevationSpinner.isEnabled = value
    }

    private fun onRootClicked(v: View) {
        // Clicks only ever select the row; deselecting happens only through an explicit
        // setViewSelected(false) call from outside.
        setViewSelected(true)
    }
}
