/*
 * Declares the preference keys for the cloud layer, a float alpha key and an integer type key,
 * shared as static fields and through getters on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class CloudPrefs {
    public static final CloudPrefs INSTANCE = new CloudPrefs();
    public static final PrefKey.FloatKey cloudsAlpha = PrefKeyFactory.floatKey("clouds_alpha");
    /**
     * The key string is clouds_type_2, which differs from the field name; the string passed here
     * is what identifies the key.
     */
    public static final PrefKey.IntKey cloudsType = PrefKeyFactory.intKey("clouds_type_2");

    public final PrefKey.FloatKey getCloudsAlpha() {
        return cloudsAlpha;
    }

    public final PrefKey.IntKey getCloudsType() {
        return cloudsType;
    }
}
