package com.selrator.appex.core.api.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A data class responsible for holding data required to make the data sale opt-out API call.
 *
 * @param adId Contains an ad id.
 *
 * @param orgId Contains an organization Id.
 *
 * @param userId Contains a user Id.
 *
 * @param date Contains a time stamp.
 */
@JsonClass(generateAdapter = true)
class DataSaleOptOutRequest(
    @Json(name = "adId")
    val adId: String,
    @Json(name = "orgId")
    val orgId: String,
    @Json(name = "userId")
    val userId: String,
    @Json(name = "date")
    val date: String = (System.currentTimeMillis().div(1000)).toString()
) {

    /**
     * Builder for a [DataSaleOptOutRequest] Object.
     */
    class Builder {
        /**
         * Identifiers stay empty unless their setters are called, and build() does not check them.
         */
        private var adId = ""
        private var orgId = ""
        private var userId = ""
        /**
         * The default is taken when the Builder is created, not when build() runs, and is in whole
         * seconds. For example, 12,345 ms becomes 12.
         */
        private var date = System.currentTimeMillis().div(1000)
        fun adId(adId: String): Builder {
            this.adId = adId
            return this
        }

        fun build(): DataSaleOptOutRequest {
            return DataSaleOptOutRequest(adId, orgId, userId, date.toString())
        }

        /**
         * Give the value in seconds to match the default. build() writes it out as a decimal
         * string.
         */
        fun date(date: Long): Builder {
            this.date = date
            return this
        }

        fun orgId(orgId: String): Builder {
            this.orgId = orgId
            return this
        }

        fun userId(userId: String): Builder {
            this.userId = userId
            return this
        }
    }
}
