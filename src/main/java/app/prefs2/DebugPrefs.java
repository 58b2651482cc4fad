/*
 * Declares the keys for debug settings, two string keys and one boolean key, created at class
 * initialization and returned unchanged by the getters on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class DebugPrefs {
    public static final DebugPrefs INSTANCE = new DebugPrefs();
    public static final PrefKey.StringKey debugLatLon = PrefKeyFactory.stringKey("debug_lat_lon");
    public static final PrefKey.StringKey debugNotifTags = PrefKeyFactory.stringKey("debug_notif_tags");
    /**
     * This key name uses hyphens where the other names in this class use underscores, so any code
     * that refers to the entry by its string must use the same spelling.
     */
    public static final PrefKey.BooleanKey wuTestEnabled = PrefKeyFactory.booleanKey("wu-test-enabled");

    public final PrefKey.StringKey getDebugLatLon() {
        return debugLatLon;
    }

    public final PrefKey.StringKey getDebugNotifTags() {
        return debugNotifTags;
    }

    public final PrefKey.BooleanKey getWuTestEnabled() {
        return wuTestEnabled;
    }
}
