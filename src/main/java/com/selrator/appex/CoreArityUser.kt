/*
 * Holds a core user's ids, device ids and org ids, plus optional mobile and refresh tokens, as a
 * value that can be parceled. The Builder collects the fields and calls a private secondary
 * constructor, which sets the tokens after the primary constructor has run. The tokens are
 * properties inherited from ArityUser, not parameters of this data class. The custom Parceler
 * writes and reads all five values in one fixed order, so the tokens survive parceling even though
 * the data class equals and copy only use the three ids.
 */
package com.selrator.appex

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.CoreArityProvider
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
internal data class CoreArityUser(
    val coreUserId: String,
    val coreDeviceIds: String,
    val coreOrgIds: String
) : CoreArityProvider.ArityUser(coreUserId, coreDeviceIds, coreOrgIds), Parcelable {

    /**
     * The three ids are lateinit, so build throws UninitializedPropertyAccessException if any of
     * them was never set. The tokens stay null unless set.
     */
    class Builder {
        private lateinit var bUserId: String
        private lateinit var bDeviceId: String
        private lateinit var bOrgId: String
        private var bMobileToken: String? = null
        private var bRefreshToken: String? = null

        fun deviceId(deviceId: String): Builder {
            bDeviceId = deviceId
            return this
        }

        /**
         * Internal, so only code in this module can attach tokens.
         */
        internal fun mobileToken(mobileToken: String): Builder {
            bMobileToken = mobileToken
            return this
        }

        fun orgId(orgId: String): Builder {
            bOrgId = orgId
            return this
        }

        internal fun refreshToken(refreshToken: String): Builder {
            bRefreshToken = refreshToken
            return this
        }

        fun userId(userId: String): Builder {
            bUserId = userId
            return this
        }

        fun build(): CoreArityUser {
            return CoreArityUser(
                bUserId,
                bDeviceId,
                bOrgId,
                bMobileToken,
                bRefreshToken,
            )
        }
    }

    // Lets the builder also set the optional tokens
    private constructor(
        coreUserId: String,
        coreDeviceIds: String,
        coreOrgIds: String,
        coreMobileToken: String? = null,
        coreRefreshToken: String? = null
    ) : this(coreUserId, coreDeviceIds, coreOrgIds) {
        // This assignment must follow the primary constructor, because the base class creates
        // these properties.
        mobileToken = coreMobileToken
        refreshToken = coreRefreshToken
    }

    // Parcels the tokens with the ids, since they sit outside the primary constructor
    companion object : Parceler<CoreArityUser> {
        /**
         * The write order must match the read order in create, or the values land in the wrong
         * fields.
         */
        override fun CoreArityUser.write(parcel: Parcel, flags: Int) {
            parcel.writeString(coreUserId)
            parcel.writeString(coreDeviceIds)
            parcel.writeString(coreOrgIds)
            parcel.writeString(mobileToken)
            parcel.writeString(refreshToken)
        }

        /**
         * A null id throws NullPointerException through !!, while either token may come back null.
         */
        override fun create(parcel: Parcel): CoreArityUser = CoreArityUser(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
        )
    }
}
