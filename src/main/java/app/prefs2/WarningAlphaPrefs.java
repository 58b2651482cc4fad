/*
 * Declares float alpha keys for warnings and for watches as two separate keys, so each can be set
 * on its own; the getters return the static objects.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class WarningAlphaPrefs {
    public static final WarningAlphaPrefs INSTANCE = new WarningAlphaPrefs();
    public static final PrefKey.FloatKey warningAlpha = PrefKeyFactory.floatKey("warning_alpha");
    public static final PrefKey.FloatKey watchAlpha = PrefKeyFactory.floatKey("watch_alpha");

    public final PrefKey.FloatKey getWarningAlpha() {
        return warningAlpha;
    }

    public final PrefKey.FloatKey getWatchAlpha() {
        return watchAlpha;
    }
}
