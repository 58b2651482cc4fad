/*
 * Shows four captioned image buttons, one per cloud type, and keeps at most one of them selected.
 * selectType sets each button's selected state from a single CloudTypes value.
 * setOnCloudTypeChangedListener makes each button's click call selectType with its own type, then
 * pass that type to the caller's callback. Until that method is called, this class gives the
 * buttons no click handling.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.common.ui.view.CaptionedImageButtonView
import com.ralnovik.android.myradar.preferences.ui.fragment.CloudsPreferencesFragment

class CloudTypePreferenceView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(
        context,
        attrs
    ) {
    val cloudsButton: CaptionedImageButtonView
    val aviationButton: CaptionedImageButtonView
    val rainbowButton: CaptionedImageButtonView
    val waterVaporButton: CaptionedImageButtonView

    init {
        inflate(context, LayoutIds.cloudTypePreference, this).apply {
            cloudsButton = findViewById(ResourceIds.cloudsButton)
            aviationButton = findViewById(ResourceIds.aviationButton)
            rainbowButton = findViewById(ResourceIds.rainbowButton)
            waterVaporButton = findViewById(ResourceIds.waterVaporButton)
        }
    }

    /**
     * Each button compares its own type with the given one, so a matching value selects exactly
     * that button and clears the other three; a value matching none of the four clears all of
     * them.
     */
    fun selectType(cloudType: CloudsPreferencesFragment.CloudTypes) {
        cloudsButton.isSelected = cloudType == CloudsPreferencesFragment.CloudTypes.CLOUD_TYPE_CLOUDS
        aviationButton.isSelected = cloudType == CloudsPreferencesFragment.CloudTypes.CLOUD_TYPE_AVIATION
        rainbowButton.isSelected = cloudType == CloudsPreferencesFragment.CloudTypes.CLOUD_TYPE_RAINBOW
        waterVaporButton.isSelected = cloudType == CloudsPreferencesFragment.CloudTypes.CLOUD_TYPE_WATER_VAPOR
    }

    /**
     * Calling this again replaces all four click listeners, so only the latest callback is kept.
     */
    fun setOnCloudTypeChangedListener(onCloudTypeChanged: (CloudsPreferencesFragment.CloudTypes) -> Unit) {
        cloudsButton.setOnClickListener {
            (CloudsPreferencesFragment.CloudTypes.CLOUD_TYPE_CLOUDS.apply {
                selectType(this)
                onCloudTypeChanged(this)
            })
        }
        aviationButton.setOnClickListener {
            (CloudsPreferencesFragment.CloudTypes.CLOUD_TYPE_AVIATION.apply {
                selectType(this)
                onCloudTypeChanged(this)
            })
        }
        rainbowButton.setOnClickListener {
            (CloudsPreferencesFragment.CloudTypes.CLOUD_TYPE_RAINBOW.apply {
                selectType(this)
                onCloudTypeChanged(this)
            })
        }
        waterVaporButton.setOnClickListener {
            (CloudsPreferencesFragment.CloudTypes.CLOUD_TYPE_WATER_VAPOR.apply {
                selectType(this)
                onCloudTypeChanged(this)
            })
        }
    }
}
