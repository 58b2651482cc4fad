/*
 * Shows five captioned image buttons for picking a radar type and highlights the chosen one
 * through the buttons' selected state. bind first marks the button for the current type, then
 * installs click listeners that report the clicked type to the caller's callback. For HdRadar,
 * HeatMap and SdRadar the highlight moves whatever the callback returns. For HistoricalRadar and
 * PerStation it moves only when the callback returns true. clearSelection resets all five buttons
 * before each new highlight is set.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import androidx.constraintlayout.widget.ConstraintLayout
import app.tectonic.RadarType
import com.ralnovik.android.myradar.common.ui.view.CaptionedImageButtonView

class WeatherTypePreferenceView(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {

    private val firstTypeButton: CaptionedImageButtonView
    private val secondTypeButton: CaptionedImageButtonView
    private val thirdTypeButton: CaptionedImageButtonView
    private val fourthTypeButton: CaptionedImageButtonView
    private val fifthTypeButton: CaptionedImageButtonView

    init {
        val layout = View.inflate(context, LayoutIds.viewWeatherTypePreference, this)

        firstTypeButton = layout.findViewById(ResourceIds.weatherTypeFirstButton)
        secondTypeButton = layout.findViewById(ResourceIds.weatherTypeSecondButton)
        thirdTypeButton = layout.findViewById(ResourceIds.weatherTypeThirdButton)
        fourthTypeButton = layout.findViewById(ResourceIds.weatherTypeFourthButton)
        fifthTypeButton = layout.findViewById(ResourceIds.weatherTypeFifthButton)
    }

    /**
     * The click handlers call this before highlighting a single button.
     */
    fun clearSelection() {
        firstTypeButton.isSelected = false
        secondTypeButton.isSelected = false
        thirdTypeButton.isSelected = false
        fourthTypeButton.isSelected = false
        fifthTypeButton.isSelected = false
    }

    /**
     * Sets the initial highlight without clearing the others, so a rebind onto an already
     * highlighted view needs clearSelection first.
     */
    fun bind(selectedWeatherType: RadarType, onWeatherTypeSelected: (RadarType) -> Boolean) {

        when (selectedWeatherType) {
            RadarType.HdRadar -> firstTypeButton.isSelected = true
            RadarType.HeatMap -> secondTypeButton.isSelected = true
            // Button order differs from enum order here: HistoricalRadar uses the fourth button
            // and PerStation the third.
            RadarType.HistoricalRadar -> fourthTypeButton.isSelected = true
            RadarType.PerStation -> thirdTypeButton.isSelected = true
            RadarType.SdRadar -> fifthTypeButton.isSelected = true
        }

        // Ignores the callback's Boolean, so these types always take the highlight. The callback
        // runs before the old highlight is cleared.
        fun onWeatherTypeSelectedAndSetSelected(type: RadarType, buttonView: CaptionedImageButtonView) {
            onWeatherTypeSelected(type)
            clearSelection()
            buttonView.isSelected = true
        }

        firstTypeButton.setOnClickListener {
            onWeatherTypeSelectedAndSetSelected(RadarType.HdRadar, firstTypeButton)
        }
        secondTypeButton.setOnClickListener {
            onWeatherTypeSelectedAndSetSelected(RadarType.HeatMap, secondTypeButton)
        }
        // These types only become selected when the callback accepts them
        fourthTypeButton.setOnClickListener {
            if (onWeatherTypeSelected(RadarType.HistoricalRadar)) {
                clearSelection()
                fourthTypeButton.isSelected = true
            }
        }
        thirdTypeButton.setOnClickListener {
            if (onWeatherTypeSelected(RadarType.PerStation)) {
                clearSelection()
                thirdTypeButton.isSelected = true
            }
        }
        fifthTypeButton.setOnClickListener {
            onWeatherTypeSelectedAndSetSelected(RadarType.SdRadar, fifthTypeButton)
        }
    }
}
