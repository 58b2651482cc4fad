package com.selrator.appex.core.api.user

import java.io.Serializable

/**
 * The spread of a commute's times of day, each in minutes after midnight.
 */
data class TimeRange(val earliest: Int, val median: Int, val latest: Int) : Serializable
