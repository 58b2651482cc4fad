/*
 * Builds a panel of seven captioned image buttons, one for each earth map tile type, and sends
 * taps on them to one callback supplied by the caller. The init block inflates the layout and
 * looks up the views, then fills the tile-type map that every public method goes through. A tap
 * only reports its type and does not change which button is selected, so callers should follow it
 * with setBtnSelected. A separate view group is shown or hidden to match the aviation lock.
 */
package com.ralnovik.android.myradar.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.myradarpro.R.id as ViewIds

class EarthMapTypesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val grayButton: CaptionedImageButtonView
    private val roadsButton: CaptionedImageButtonView
    private val aerialButton: CaptionedImageButtonView
    private val topoButton: CaptionedImageButtonView
    private val vfrButton: CaptionedImageButtonView
    private val ifrLowButton: CaptionedImageButtonView
    private val ifrHighButton: CaptionedImageButtonView
    private val aviationLockGroup: Group

    /**
     * Holds seven entries: EarthTileTypeIFR maps to ifrLowButton and EarthTileTypeIFRHigh maps to
     * ifrHighButton.
     */
    private val buttonsByTileType: Map<MapTileType, CaptionedImageButtonView>

    init {
        // Inflating into this view must come first, or the findViewById lookups below find
        // nothing.
        View.inflate(context, R.layout.earth_map_types_view, this)

        grayButton = findViewById(ViewIds.buttonGrayMapTypes)
        roadsButton = findViewById(ViewIds.buttonRoadsMapTypes)
        aerialButton = findViewById(ViewIds.buttonAerialMapTypes)
        topoButton = findViewById(ViewIds.buttonTopoMapTypes)
        vfrButton = findViewById(ViewIds.buttonVfrMapTypes)
        ifrLowButton = findViewById(ViewIds.buttonIfrLowMapTypes)
        ifrHighButton = findViewById(ViewIds.buttonIfrHighMapTypes)

        aviationLockGroup = findViewById(ViewIds.groupAviationLockMapTypes)

        buttonsByTileType = mapOf(
                MapTileType.EarthTileTypeGray to grayButton,
                MapTileType.EarthTileTypeRoads to roadsButton,
                MapTileType.EarthTileTypeAerial to aerialButton,
                MapTileType.EarthTileTypeVFR to vfrButton,
                MapTileType.EarthTileTypeIFR to ifrLowButton,
                MapTileType.EarthTileTypeIFRHigh to ifrHighButton,
                MapTileType.EarthTileTypeTopo to topoButton
        )
    }

    fun setOnTileTypeSelectedListener(onBtnSelectedListener: (mapTileType: MapTileType) -> Unit) {
        // Each call replaces the click listener on every mapped button, so only the most recently
        // registered callback is invoked.
        buttonsByTileType.forEach { (mapTileType, captionedImageButtonView) ->
            captionedImageButtonView.setOnClickListener { buttonView ->
                notifyTileTypeSelected(onBtnSelectedListener, mapTileType, buttonView)
            }
        }
    }

    fun setBtnSelected(mapTileType: MapTileType) {
        buttonsByTileType.forEach { (tileType, captionedImageButtonView) ->
            with(captionedImageButtonView) {
                // Only the matching button ends up selected; a type with no entry in the map
                // leaves all seven unselected.
                isSelected = mapTileType == tileType
            }
        }
    }

    private fun notifyTileTypeSelected(
            onBtnSelectedListener: (MapTileType) -> Unit,
            mapTileType: MapTileType,
            buttonView: View
    ) {
        onBtnSelectedListener(mapTileType)
    }

    fun setAviationLockEnabled(enabled: Boolean) {
        // Enabling the lock hides the group (GONE, so it takes no layout space); disabling the
        // lock makes the group visible.
        aviationLockGroup.visibility = if (enabled) View.GONE else View.VISIBLE
    }
}
