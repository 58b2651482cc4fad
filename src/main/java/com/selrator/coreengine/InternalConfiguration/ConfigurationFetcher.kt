package com.selrator.coreEngine.InternalConfiguration

import android.content.Context
import com.selrator.coreEngine.common.Logger
import com.selrator.coreEngine.datastore.DataStore
import java.util.Locale

/**
 * Brings the engine's internal configurations up to date: the stored ones (or their defaults) are
 * put in force, the device's locale is recorded and the fetch time stamped. [fetch] with force
 * does so even when the last fetch is recent.
 */
class ConfigurationFetcher(private val context: Context) {

    fun fetch(force: Boolean) {
        if (!force && DataStore.isConfigurationFetched(context) &&
            System.currentTimeMillis() - DataStore.getConfigurationFetchTime(context) < REFRESH_MS
        ) return
        CoreConfigurationStore.save(context, CoreConfigurationStore.get(context), true)
        DetectionConfigurationStore.save(context, DetectionConfigurationStore.get(context))
        com.selrator.coreEngine.common.PreferenceStore.putString(context, "locale", Locale.getDefault().toString())
        val now = System.currentTimeMillis()
        DataStore.setConfigurationFetchTime(context, now)
        DataStore.setConfigurationUpdateTime(context, now)
        Logger.log(true, "CFG_FTCH", "fetch", "Configuration updated")
    }

    companion object {
        private const val REFRESH_MS = 24 * 60 * 60 * 1000L
    }
}
