/*
 * Checks the LocalTime formatting extensions against the system 12/24-hour setting, which
 * Robolectric lets the test write through Settings.System. It also checks formatDurationClock and
 * the ISO parsing properties.
 */
package com.ralnovik.android.util

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The shared time helpers that the forecast panel, widgets and notifications print with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeFormattingTest {

    @Test
    fun compactTimesFollowTheTwelveOrTwentyFourHourSetting() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The setting changes between groups of asserts within one test, so the formatters must
        // read it at each call rather than cache it.
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "12")
        // In 12-hour form minutes are dropped on the hour and the meridiem shrinks to one letter:
        // 15:00 gives 3p, 9:05 gives 9:05a.
        assertEquals("3p", LocalTime.of(15, 0).formatCompactHour(context))
        assertEquals("9:05a", LocalTime.of(9, 5).formatCompactTime(context))
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        // 24-hour form keeps zero-padded hours and minutes: 15:00 gives 15:00, 9:05 gives 09:05.
        assertEquals("15:00", LocalTime.of(15, 0).formatCompactHour(context))
        assertEquals("09:05", LocalTime.of(9, 5).formatCompactTime(context))
    }

    @Test
    fun lowerCaseTimeFollowsTheTwentyFourHourSetting() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "12")
        assertEquals("6pm", LocalTime.of(18, 0).formatLowerCaseTime(context))
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        assertEquals("18:00", LocalTime.of(18, 0).formatLowerCaseTime(context))
    }

    @Test
    fun durationsDropWholeDaysAndIsoTextParsesOrGivesNull() {
        // Input is seconds: 45 gives 0:45, 125 gives 02:05 with a padded minute, and 3725 (1 h 2
        // min 5 s) gives 1:02:05.
        assertEquals("0:45", formatDurationClock(45))
        assertEquals("02:05", formatDurationClock(125))
        assertEquals("1:02:05", formatDurationClock(3725))
        // 90000 s is 25 h; the whole day is dropped, leaving 1 hour, so 1:00:00.
        assertEquals("1:00:00", formatDurationClock(90000))
        assertEquals(
            ZonedDateTime.of(2024, 4, 8, 18, 20, 0, 0, ZoneOffset.ofHours(-5)),
            "2024-04-08T18:20:00-05:00".parseZonedDateTime
        )
        // A space instead of T, or a missing offset, gives null rather than throwing.
        assertNull("2024-04-08 18:20".parseLocalDateTime)
        assertNull("2024-04-08T18:20:00".parseZonedDateTime)
    }
}
