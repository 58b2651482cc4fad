package com.ralnovik.android.myradar.historicalradar.ui;

import com.google.android.material.slider.Slider;

/**
 * Forwards slider change events to HistoricalBottomSheetModule.
 */
public final class HistoricalBottomSheetSliderListener implements bh.a_2 {

    public final HistoricalBottomSheetModule module;

    public HistoricalBottomSheetSliderListener(final HistoricalBottomSheetModule module) {
        this.module = module;
    }

    @Override
    public final void a(Object p0, float p1, boolean p2) {
        handleSliderChange((Slider) p0, p1, p2);
    }

    public final void handleSliderChange(final Slider slider, final float value, boolean fromUser) {
        // The module, slider, value and fromUser flag are all passed on unchanged.
        HistoricalBottomSheetModule$setupViews$4.onValueChange(module, slider, value, fromUser);
    }


}
