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
     * The car app counts its sessions under its own start and count keys, apart from the phone
     * app's.
     */
    override val sessionStartKey: PrefKey.InstantKey = SessionCounter.getCarAppLaunchSessionStart()

    override val sessionCountKey: PrefKey.LongKey = SessionCounter.getCarSessionCountKey()

}
