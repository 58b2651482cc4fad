package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

/**
 * Keys for the app theme and the wind layer's look. The wind keys are read both by the wind
 * settings screen (the *Key names) and by the map shims (the plain names): each pair is one entry.
 */
public final class ThemeKeys {
    public static final ThemeKeys INSTANCE = new ThemeKeys();
    public static final PrefKey.IntKey themeSetting = PrefKeyFactory.intKey("theme_setting");
    public static final PrefKey.IntKey windPalette = PrefKeyFactory.intKey("wind_palette");
    public static final PrefKey.FloatKey windOpacity = PrefKeyFactory.floatKey("wind_opacity");
    public static final PrefKey.IntKey windHeightType = PrefKeyFactory.intKey("wind_altitude");
    public static final PrefKey.IntKey windPaletteKey = windPalette;
    public static final PrefKey.FloatKey windOpacityKey = windOpacity;
    public static final PrefKey.IntKey windAltitudeKey = windHeightType;

    private ThemeKeys() {
    }
}
