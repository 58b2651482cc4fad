/*
 * Declares two boolean keys for data collection, created at class initialization and returned as
 * the same objects by the getters on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class DataCollectionPrefs {
    public static final DataCollectionPrefs INSTANCE = new DataCollectionPrefs();
    /**
     * The analytics-enabled flag and the opt-out flag are separate keys stored under their own
     * names, and nothing in this class ties one to the other.
     */
    public static final PrefKey.BooleanKey dataCollectionAnalyticsEnabled = PrefKeyFactory.booleanKey("data_collection_analytics_enabled");
    public static final PrefKey.BooleanKey dataCollectionOptOut = PrefKeyFactory.booleanKey("data_collection_opt_out");

    public final PrefKey.BooleanKey getDataCollectionAnalyticsEnabled() {
        return dataCollectionAnalyticsEnabled;
    }

    public final PrefKey.BooleanKey getDataCollectionOptOut() {
        return dataCollectionOptOut;
    }
}
