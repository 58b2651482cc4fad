package com.selrator.appex.core.api.trips

import com.selrator.appex.core.api.exception.ArityException

/**
 * Why a trip query or update could not be done.
 */
class ArityTripFailure(message: String, cause: Throwable = Throwable()) : ArityException(message, cause)
