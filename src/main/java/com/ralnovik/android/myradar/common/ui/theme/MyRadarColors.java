package com.ralnovik.android.myradar.common.ui.theme;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;

/**
 * Builds one shared ColorScheme from MyRadarPalette when the class loads. It never changes after
 * that.
 */
public abstract class MyRadarColors {
    public static final ColorScheme colorScheme;

    static {
        MyRadarPalette palette = MyRadarPalette.INSTANCE;
        // Arguments are positional and follow the factory's parameter order. Moving any one of
        // them gives a palette colour a different role. The 0L slots and the trailing int, 15 and
        // null are passed as they are.
        colorScheme = ColorSchemeKt.e(palette.getGray(), palette.getWhite(), 0L, 0L, 0L, palette.getBlueVariant(), palette.getLightBlue(), 0L, 0L, palette.getDarkGreen(), palette.getWhite(), 0L, 0L, palette.getBlack(), palette.getLightBlue(), palette.getTeal(), palette.getLightBlue(), 0L, 0L, 0L, 0L, 0L, palette.getLightRed(), 0L, 0L, 0L, palette.getLightBlue(), palette.getBlue(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -205645412, 15, null);
    }

    public static final ColorScheme getColorScheme() {
        return colorScheme;
    }
}
