/*
 * Callbacks for the stages of a session token refresh, plus the user and session value types
 * passed along with it. A listener hears of a start with the current session, of a completion with
 * the old and new sessions, or of a failure with an exception. Both value types can cross a Parcel
 * and are marked serializable. Each one writes its strings in field order, and its Creator must
 * read them back in that same order.
 */
package com.selrator.appex.core.api.registration

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

interface TokenRefreshListener {
    fun onTokenRefreshStart(sessionDetails: SessionDetails)
    fun onTokenRefreshComplete(oldSessionDetails: SessionDetails, newSessionDetails: SessionDetails)
    fun onTokenRefreshFailed(exception: Exception)

    @Serializable
    data class UserDetails(
        val userId: String,
        val deviceId: String,
        val orgId: String
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(userId)
            parcel.writeString(deviceId)
            parcel.writeString(orgId)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<UserDetails> {
            override fun createFromParcel(parcel: Parcel): UserDetails {
                // Reads follow the order used by writeToParcel: user id, device id, then org id. A
                // null string here fails at the !! check.
                return UserDetails(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<UserDetails?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserDetails> = Creator()
        }
    }

    @Serializable
    data class SessionDetails(
        val token: String,
        val refreshToken: String
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(token)
            parcel.writeString(refreshToken)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<SessionDetails> {
            override fun createFromParcel(parcel: Parcel): SessionDetails {
                // The token is read first, then the refresh token, matching writeToParcel.
                return SessionDetails(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SessionDetails?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SessionDetails> = Creator()
        }
    }
}
