package com.ralnovik.android.myradar.preferences.dnd

import com.ralnovik.android.myradar.prefs.PrefRepository
import logging.Logger
import app.prefs2.NotificationPrefs
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * Start and end are stored as local hour strings such as "9 PM" and converted to UTC "hour.N" tags
 * only when read. With DND off, or either stored value unparsable, every hour tag is enabled.
 */
class DndTagHelper(private val prefRepository: PrefRepository) {
    fun isDndScheduled(): Boolean = prefRepository.getRequiredBoolean(NotificationPrefs.doNotDisturbSetting)

    val startHourTag: String
        get() = prefRepository.getRequiredString(NotificationPrefs.doNotDisturbStartSetting)

    fun setStartHourTag(selectedValue: String) {
        prefRepository.put(NotificationPrefs.doNotDisturbStartSetting, selectedValue)
    }

    val endHourTag: String
        get() = prefRepository.getRequiredString(NotificationPrefs.doNotDisturbEndSetting)

    fun setEndHourTag(selectedValue: String) {
        prefRepository.put(NotificationPrefs.doNotDisturbEndSetting, selectedValue)
    }

    /**
     * Locale.US keeps the AM/PM text fixed whatever the device locale, so stored values like "9
     * PM" always parse.
     */
    private val hourFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h a", Locale.US)

    fun toUtcHourTag(startAsLocalisedTime: String): String? = try {
        // treat input as local time and convert to UTC
        val localTime = LocalTime.parse(startAsLocalisedTime, hourFormatter)
        // Today's date decides the zone offset, so results can shift by an hour across a
        // daylight-saving change. At UTC-5, "9 PM" gives "hour.2".
        val utcZonedTime = LocalDateTime.of(LocalDate.now(), localTime)
            .atZone(ZoneId.systemDefault())
            .withZoneSameInstant(ZoneOffset.UTC)

        utcZonedTime.hour.hourTag
    } catch (e: DateTimeParseException) {
        Logger.d(e)
        // A null result makes getDefaultEnabledTags fall back to all tags.
        null
    }

    fun getDefaultEnabledTags(): Set<String> {
        if (!isDndScheduled()) return allDndTags

        val startHourTag = toUtcHourTag(startHourTag) ?: return allDndTags
        val endHourTag = toUtcHourTag(endHourTag) ?: return allDndTags

        // if we have dnd scheduled, only enable the correct hours
        return tagsInRange(startHourTag, endHourTag).also {
            Logger.log("enabledDndTagsByDefault: $it")
        }
    }

    companion object {
        /**
         * Tags for every hour of the day
         */
        val allDndTags: Set<String> by lazy {
            (LocalTime.MIN.hour..LocalTime.MAX.hour)
                .map { it.hourTag }
                .toSet()
        }

        /**
         * A getter, so it is recomputed and logged on each access. Local hours 7 to 21 become UTC
         * tags, e.g. at UTC+2 they become "hour.5" to "hour.19".
         */
        val defaultEnabledTags: Set<String>
            get() = (7 until 22).map { LocalTime.of(it, 0).getHourTag() }.toSet().also {
                Logger.log("enabledDndTagsByDefault: $it")
            }

        /**
         * Returns true if there are hour tags in this set
         */
        fun Set<String>.hasHourTags() = any { it.startsWith("hour.") }

        /**
         * Removes all hour tags from the set
         */
        fun Set<String>.withoutHourTags(): Set<String> = filterNot { it.startsWith("hour.") }.toSet()

        private fun LocalTime.getHourTag(): String {
            val zonedDateTime = LocalDateTime.of(LocalDate.now(), this)
                .atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneOffset.UTC)

            return zonedDateTime.hour.hourTag
        }

        /**
         * Tags are "hour." plus the unpadded hour 0 to 23. hasHourTags, withoutHourTags and
         * parseHour all rely on this prefix.
         */
        val Int.hourTag: String get() = "hour.$this"

        /**
         * Parses the hour from a tag, returning null if the tag is not a valid hour tag
         */
        fun String.parseHour() = removePrefix("hour.").toIntOrNull()

        /**
         * Returns a set of tags for the hours outside the range that starts at the start hour
         * (inclusive) and ends at the end hour (exclusive).
         */
        fun tagsInRange(startHourTag: String, endHourTag: String): Set<String> {
            val intStart = startHourTag.parseHour() ?: return allDndTags
            val intEnd = endHourTag.parseHour() ?: return allDndTags

            // With start 2 and end 12 the result is hours 0-1 and 12-23. With start 22 and end 7
            // it is hours 7-21. Equal start and end give an empty set.
            return if (intStart < intEnd) {
                // if the start is before the end, we get the range before the start plus the range after the end
                (LocalTime.MIN.hour until intStart).map { it.hourTag } +
                        (intEnd..LocalTime.MAX.hour).map { it.hourTag }
            } else {
                // it means we start in the "next" day
                (intEnd until intStart).map { it.hourTag }
            }.toSet()
        }
    }
}
