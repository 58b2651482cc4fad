/*
 * Holds two integer preference keys for the base map layer, each created once when the class is
 * initialized and reachable both as a static field and through a getter on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class BaseLayerPrefs {
    public static final BaseLayerPrefs INSTANCE = new BaseLayerPrefs();
    public static final PrefKey.IntKey baseLayerName = PrefKeyFactory.intKey("base_layer_name");
    public static final PrefKey.IntKey lastUsedEarthMapType = PrefKeyFactory.intKey("last_used_earth_map_type");

    public final PrefKey.IntKey getBaseLayerName() {
        return baseLayerName;
    }

    public final PrefKey.IntKey getLastUsedEarthMapType() {
        return lastUsedEarthMapType;
    }
}
