/*
 * Pairs a list of Commute values with a CommuteRequest, carried as one parcel or serialized
 * object.
 */
package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class UserCommutes(

	val commutes: List<Commute>,

	val query: CommuteRequest
) : Parcelable
