package prefs;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

/**
 * The two map overlays: each pairs a boolean enabled key with a float opacity key.
 */
public final class OverlayPrefs {
    public static final OverlayPrefs INSTANCE = new OverlayPrefs();
    public static final PrefKey.BooleanKey firstOverlayEnabled = PrefKeyFactory.booleanKey("first_overlay_enabled");
    public static final PrefKey.FloatKey firstOverlayOpacity = PrefKeyFactory.floatKey("first_overlay_opacity");
    public static final PrefKey.BooleanKey secondOverlayEnabled = PrefKeyFactory.booleanKey("second_overlay_enabled");
    public static final PrefKey.FloatKey secondOverlayOpacity = PrefKeyFactory.floatKey("second_overlay_opacity");
}
