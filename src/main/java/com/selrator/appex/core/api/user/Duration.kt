package com.selrator.appex.core.api.user

import java.io.Serializable

/**
 * The spread of how long something lasts, each in minutes.
 */
data class Duration(val minimum: Int, val median: Int, val maximum: Int) : Serializable
