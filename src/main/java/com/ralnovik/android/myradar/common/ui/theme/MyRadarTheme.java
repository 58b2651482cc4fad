package com.ralnovik.android.myradar.common.ui.theme;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Gives composables access to the theme values that are currently in effect.
 */
public final class MyRadarTheme {

    public static final MyRadarTheme INSTANCE = new MyRadarTheme();

    /**
     * Returns the MaterialTheme colour scheme in scope at the call site. This is not necessarily
     * MyRadarColors.colorScheme.
     */
    public final ColorScheme getColorScheme(Composer composer, int i) {
        // The group opened here must be closed by composer.P() on every path before returning.
        composer.y(-1400718614);
        // Tracing starts only when ComposerKt.G() is true, and the matching ComposerKt.R() call is
        // guarded by the same check.
        if (ComposerKt.G()) {
            ComposerKt.traceEventStart(-1400718614, i, -1, "com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme.<get-colorScheme> (Theme.kt:33)");
        }
        ColorScheme colorScheme = MaterialTheme.INSTANCE.a(composer, MaterialTheme.$stable);
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.P();
        return colorScheme;
    }

    public final MyRadarTextStyles getTextStyles(Composer composer, int i) {
        composer.y(-919755655);
        if (ComposerKt.G()) {
            ComposerKt.traceEventStart(-919755655, i, -1, "com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme.<get-textStyles> (Theme.kt:37)");
        }
        // Reads the composition-local text styles, so the result depends on what the enclosing
        // tree provides.
        MyRadarTextStyles myRadarTextStyles = (MyRadarTextStyles) composer.m(TextStylesKt.getLocalTextStyles());
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.P();
        return myRadarTextStyles;
    }
}
