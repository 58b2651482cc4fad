/*
 * Tracks which page of a trip query is shown, deriving a 1-based page number and a page count from
 * the query total. Equality, hashing and the text form use only the two constructor values, so the
 * derived values never affect them.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TripPaging(
    private val totalTripsInQuery: Int,
    val currentPageIndex: Int,
) : Parcelable {

    /** 1-based */
    val currentPageNumber: Int = currentPageIndex + 1

    // Pages hold 25 trips each; a partly filled last page still counts as a page.
    val totalPageCount: Int by lazy {
        // Totals of 25 or less, including 0, give one page; 26 gives (26 + 24) / 25 = 2.
        if (totalTripsInQuery > 25) {
            (totalTripsInQuery + 24) / 25
        } else {
            1
        }
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is TripPaging -> return false
            else -> {
                return when {
                    totalTripsInQuery != other.totalTripsInQuery -> false
                    else -> currentPageIndex == other.currentPageIndex
                }
            }
        }
    }

    override fun hashCode(): Int {
        var result = totalTripsInQuery
        result = 31 * result + currentPageIndex
        return result
    }

    override fun toString(): String {
        return "TripPaging(totalTripsInQuery=$totalTripsInQuery, " +
                "currentPageIndex=$currentPageIndex)"
    }
}
