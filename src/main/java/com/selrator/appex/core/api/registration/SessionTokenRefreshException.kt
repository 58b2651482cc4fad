/*
 * Exception for a failed session token refresh that can travel through a Parcel and is also marked
 * for kotlinx serialization, with its cause resolved by a contextual serializer.
 */
package com.selrator.appex.core.api.registration

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SessionTokenRefreshException(
    override val message: String,
    @Contextual
    override val cause: Throwable = Throwable()
) : Exception(message, cause), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        // The cause is written with Java serialization, and createFromParcel reads the fields back
        // in this same order: message first, then cause.
        parcel.writeSerializable(cause)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SessionTokenRefreshException> {
        override fun createFromParcel(parcel: Parcel): SessionTokenRefreshException {
            return SessionTokenRefreshException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<SessionTokenRefreshException?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionTokenRefreshException> = Creator()
    }

}
