/*
 * Adapts a Material slider change listener to the bottom sheet. Each value change is passed
 * unchanged, along with the stored module, to the static
 * HistoricalBottomSheetModule$setupViews$4.onValueChange handler.
 */
package com.ralnovik.android.myradar.historicalradar.ui;

import com.google.android.material.slider.Slider;

/**
 * Forwards slider change events to HistoricalBottomSheetModule.
 */
public final class HistoricalBottomSheetSliderListener implements com.google.android.material.slider.BaseOnChangeListener<Slider> {

    /**
     * Fixed at construction and passed along with every event.
     */
    public final HistoricalBottomSheetModule module;

    public HistoricalBottomSheetSliderListener(final HistoricalBottomSheetModule module) {
        this.module = module;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The fromUser flag is forwarded as given, so the handler sees both user drags and
        // programmatic value changes.
        handleSliderChange(slider, value, fromUser);
    }

    public final void handleSliderChange(final Slider slider, final float value, boolean fromUser) {
        HistoricalBottomSheetModule$setupViews$4.onValueChange(module, slider, value, fromUser);
    }


}
