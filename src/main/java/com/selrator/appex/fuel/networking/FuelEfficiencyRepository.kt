/*
 * Declares the contract for fetching fuel efficiency scores: an overall score since a given time,
 * or the detail for one trip. Both calls suspend, may return null and report failures as
 * FuelEfficiencyException.
 */
package com.selrator.appex.fuel.networking

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo

interface FuelEfficiencyRepository {

    @Throws(FuelEfficiencyRepository.FuelEfficiencyException::class)
    suspend fun queryFuelEfficiencyInfo(since: Long): FuelEfficiencyScoreInfo?

    @Throws(FuelEfficiencyRepository.FuelEfficiencyException::class)
    suspend fun queryFuelEfficiencyInfoForTrip(tripId: String): FuelEfficiencyScoreDetail?

    class FuelEfficiencyException(message: String?) : Exception(message)
}
