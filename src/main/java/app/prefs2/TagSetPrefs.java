/*
 * Declares two string-set keys, one for alert map tags and one for notification tags, built at
 * class initialization and returned by the getters on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class TagSetPrefs {
    public static final TagSetPrefs INSTANCE = new TagSetPrefs();
    /**
     * The two sets are separate keys, so adding a tag to one set has no effect on the other.
     */
    public static final PrefKey.StringSetKey alertMapTagsSet = PrefKeyFactory.stringSetKey("alert_map_tags_set");
    public static final PrefKey.StringSetKey notificationTagSet = PrefKeyFactory.stringSetKey("notification_tag_set");

    public final PrefKey.StringSetKey getAlertMapTagsSet() {
        return alertMapTagsSet;
    }

    public final PrefKey.StringSetKey getNotificationTagSet() {
        return notificationTagSet;
    }

}
