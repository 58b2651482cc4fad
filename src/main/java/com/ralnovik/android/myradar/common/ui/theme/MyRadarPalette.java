package com.ralnovik.android.myradar.common.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Holds the app's fixed colours as packed Compose colour longs, exposed through getters on the
 * single INSTANCE.
 */
public final class MyRadarPalette {

    public static final MyRadarPalette INSTANCE = new MyRadarPalette();
    public static final long white = ColorKt.Color(4294967295L);
    public static final long blue = ColorKt.Color(4282400833L);
    public static final long lightBlue = ColorKt.Color(4291546059L);
    /**
     * Has the same value as blue, so changing one does not change the other.
     */
    public static final long blueVariant = ColorKt.Color(4282400833L);
    public static final long teal = ColorKt.Color(4279703319L);
    public static final long black = ColorKt.Color(4278190080L);
    public static final long lightPink = ColorKt.Color(4294515914L);
    public static final long lightRed = ColorKt.Color(4293200908L);
    public static final long lightGray = ColorKt.Color(4293478948L);
    public static final long lightYellow = ColorKt.Color(4294926619L);
    public static final long orange = ColorKt.Color(4294938880L);
    public static final long darkGreen = ColorKt.Color(4279220855L);
    public static final long green = ColorKt.Color(4280405537L);
    public static final long skyBlue = ColorKt.Color(4278414591L);
    public static final long deepBlue = ColorKt.Color(4278241791L);
    public static final long gray = ColorKt.Color(4287250129L);
    public static final long silver = ColorKt.Color(4290614228L);
    public static final long lightSilver = ColorKt.Color(4291277465L);
    /**
     * The scrim and overlay entries use different leading bytes from the opaque colours, so they
     * are not interchangeable with them.
     */
    public static final long scrimBlack = ColorKt.Color(3640655872L);
    public static final long lightScrim = ColorKt.Color(637534208);
    public static final long overlayWhite = ColorKt.Color(3657433087L);

    public final long getBlack() {
        return black;
    }

    public final long getScrimBlack() {
        return scrimBlack;
    }

    public final long getSkyBlue() {
        return skyBlue;
    }

    public final long getBlueVariant() {
        return blueVariant;
    }

    public final long getBlue() {
        return blue;
    }

    public final long getDarkGreen() {
        return darkGreen;
    }

    public final long getLightBlue() {
        return lightBlue;
    }

    public final long getGreen() {
        return green;
    }

    public final long getOrange() {
        return orange;
    }

    public final long getLightYellow() {
        return lightYellow;
    }

    public final long getGray() {
        return gray;
    }

    public final long getLightGray() {
        return lightGray;
    }

    public final long getLightRed() {
        return lightRed;
    }

    public final long getTeal() {
        return teal;
    }

    public final long getWhite() {
        return white;
    }
}
