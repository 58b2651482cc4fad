/*
 * Lists the seven weekdays, with ordinals running from SUNDAY at 0 to SATURDAY at 6.
 */
package com.selrator.appex.core.api.user

enum class DayOfWeek {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY
}
