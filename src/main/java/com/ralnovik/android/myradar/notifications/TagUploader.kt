/*
 * Keeps the server's notification tag set for this device in step with local preferences. While
 * the app process is started, any change to an alert group toggle, the stored tag set, the DND
 * settings or the master switch triggers uploadTags. One more upload runs through updateScope when
 * the process first starts. Each upload builds the set from stored tags (hour tags stripped and
 * written back), default tags and debug tags, minus groups switched off. It sends the set only
 * when the set or the language differs from the last successful send, with the last set, last
 * language and a revision counter kept in prefRepository.
 */
package com.ralnovik.android.myradar.notifications

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.whenStarted
import device.info.AppInfo
import com.ralnovik.android.myradar.preferences.dnd.DndTagHelper
import com.ralnovik.android.myradar.preferences.ui.fragment.NotificationsPreferencesFragment
import com.ralnovik.android.myradar.prefs.PrefRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import app.prefs2.DebugPrefs
import app.prefs2.NotificationPrefs
import app.prefs2.TagSetPrefs
import app.notifications.tags.TagsApi
import java.io.IOException
import java.util.Locale

class TagUploader(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val tagsApi: TagsApi,
    private val updateScope: CoroutineScope,
    private val dndTagHelper: DndTagHelper
) {

    // Set once DND tags have been stripped from the stored tag set
    private var dndTagsApplied = false

    companion object {}

    init {
        val owner = ProcessLifecycleOwner.get()
        owner.lifecycleScope.launch {
            Logger.debug("Init")
            // repeatOnLifecycle cancels the collection when the process drops below STARTED and
            // restarts it on the next start, so preference changes made in the background trigger
            // no upload.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val list = NotificationsPreferencesFragment.ALERT_TAG_GROUPS.keys.toList()
                prefRepository.getValueChangeFlowForPrefKeys(
                    list + TagSetPrefs.notificationTagSet +
                            NotificationPrefs.doNotDisturbSetting +
                            NotificationPrefs.doNotDisturbStartSetting +
                            NotificationPrefs.doNotDisturbEndSetting +
                            NotificationPrefs.notificationsEnabled
                ).collect {
                    uploadTags()
                }
            }
        }

        owner.lifecycleScope.launch {
            // whenStarted runs the block once the process reaches STARTED, and sendTags hands the
            // upload to updateScope so it is not tied to this lifecycle.
            owner.whenStarted {
                sendTags()
            }
        }
    }

    private fun getTagsToUpload(): Set<String> {
        val notifTags = if (isTagsEnabled()) {
            val notifTagsWithDnd = prefRepository.getRequiredStringSet(
                TagSetPrefs.notificationTagSet
            )
            // The stored set is stripped only when this instance has not stripped it yet or hour
            // tags have reappeared; otherwise it is used as is, which avoids writing it back on
            // every upload.
            val notifTagsWithoutDndTags = if (dndTagsApplied && !with(DndTagHelper) { notifTagsWithDnd.hasHourTags() }) {
                notifTagsWithDnd
            } else {
                val notifTagsWithoutDndTags = with(DndTagHelper) { notifTagsWithDnd.withoutHourTags() }
                Logger.debug("notifTagsWithoutDndTags: $notifTagsWithoutDndTags")
                // Writing the stripped set back keeps hour tags out of storage, and this key is
                // also one of the keys the init collector watches.
                prefRepository.put(TagSetPrefs.notificationTagSet, notifTagsWithoutDndTags)
                dndTagsApplied = true
                notifTagsWithoutDndTags
            }
            (notifTagsWithoutDndTags + dndTagHelper.getDefaultEnabledTags()).toMutableSet()
        } else setOf()
        // Each alert group whose boolean preference is false adds all of its tags to the removal
        // list, and this removal also drops matching default tags added above.
        val prefsToRemove = NotificationsPreferencesFragment.ALERT_TAG_GROUPS.filter {
            !prefRepository.getRequiredBoolean(it.key)
        }.flatMap { it.value }

        // Debug tags are added after the removal, so a group that is switched off cannot drop
        // them.
        return (notifTags - prefsToRemove.toSet()) + getCustomTags()
    }

    private fun isTagsEnabled(): Boolean {
        return prefRepository.getRequiredBoolean(
            NotificationPrefs.notificationsEnabled
        )
    }

    /**
     * This applies only in debuggable builds: for example, " a, b,,c " becomes {a, b, c}, since
     * spaces are removed and empty pieces are dropped.
     */
    private fun getCustomTags(): Set<String> = (prefRepository.get(DebugPrefs.debugNotifTags, ""))
        .takeIf { AppInfo.isDebuggable(context) && !it.isNullOrBlank() }
        ?.replace(" ", "")
        ?.trim()
        ?.split(",")
        ?.filter { it.isNotBlank() }
        ?.toSet()
        .orEmpty()

    fun hasTagsChanged(newTagSet: Set<String>): Boolean =
        newTagSet != prefRepository.getStringSet("last_tags_sent_set", emptySet())

    private fun getLastLanguage(): String = prefRepository.getStringOrDefault("tags_last_language", "")

    private fun setLastLanguage(lang: String) = prefRepository.putString("tags_last_language", lang)

    private fun getTagsRev() = prefRepository.getInt("tags_rev", 0)

    /**
     * Increments the revision, stores it and returns the new value, so a stored 4 yields 5.
     */
    private fun nextTagsRev() = getTagsRev().inc().apply { prefRepository.putInt("tags_rev", this) }

    fun sendTags() {
        updateScope.launch {
            uploadTags()
        }
    }

    private fun isLanguageChanged() = Locale.getDefault().language != getLastLanguage()

    // Uploads the tag set when it or the device language differs from what was last sent
    suspend fun uploadTags() {
        val tagsSet = getTagsToUpload()

        // tags are off and have never been sent, so there is nothing to update
        if (!isTagsEnabled() && getTagsRev() == 0) return

        Logger.debug("Attempting to upload tags")
        // The full language is compared with the value stored after the last successful upload.
        if (!hasTagsChanged(tagsSet) && !isLanguageChanged()) {
            Logger.debug("Tag update not required")
            return
        }
        Logger.debug(tagsSet.toString())
        try {
            val deviceGuid: String = with(AppInfo) { prefRepository.getOrCreateDeviceGuid() }
            // The revision is bumped before the request, so a request that fails or throws still
            // uses up a number.
            val tagsRev = nextTagsRev().toString()
            // Only the first two characters of the language are sent, while the full value is
            // stored on success.
            val language = Locale.getDefault().language.take(2)
            tagsApi.updateTags(
                deviceId = deviceGuid,
                tagRev = tagsRev,
                tags = tagsSet,
                language = language
            ).also {
                if (it.isSuccessful) {
                    Logger.info("Tag upload successful")
                    prefRepository.putStringSet("last_tags_sent_set", tagsSet)
                    setLastLanguage(Locale.getDefault().language)
                } else {
                    // Clearing the last sent set makes the next call see a change, unless the new
                    // set is empty.
                    prefRepository.remove("last_tags_sent_set")
                    Logger.info("tag update not sent, code: ${it.code()}")
                }
            }
        } catch (e: IOException) {
            Logger.error(e)
            Logger.info("${e.message} failed to update tags to: $tagsSet")
        }
    }
}
