/*
 * Pairs two corner Location values with a Duration; all three fields are @Contextual, so kotlinx
 * serialization needs serializers registered for those types.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Origin(

	@Contextual
	val northeastCorner: Location,

	@Contextual
	val southwestCorner: Location,

	@Contextual
	val duration: Duration,
) : Parcelable
