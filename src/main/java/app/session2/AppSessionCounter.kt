package app.session2

import android.content.Context
import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKey

class AppSessionCounter(
    private val appContext: Context,
    prefRepository: PrefRepository
) : SessionCounter(appContext, prefRepository) {

    /**
     * Reuses the default start and count keys from SessionCounter instead of keys of its own.
     */
    override val sessionStartKey: PrefKey.LongKey = SessionCounter.defaultSessionStartKey

    override val sessionCountKey: PrefKey.IntKey = SessionCounter.defaultSessionCountKey

}
