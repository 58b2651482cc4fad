package com.selrator.appex.score.networking

import com.selrator.appex.core.api.exception.ArityException
import com.selrator.appex.core.api.score.Score

/**
 * Default cause is a new empty Throwable, so an exception built from a message alone has no
 * underlying cause.
 */
interface ScoreRepository {
    class ScoreException(message: String, cause: Throwable = Throwable()) :
        ArityException(message, cause)

    /**
     * @return score. Null if no score available.
     * @throws [ScoreException] - if there was a request error or failed to parse a successful response.
     */
    @Throws(ScoreException::class)
    suspend fun queryScore(): Score?

    /**
     * @return simple score. Null if no score available.
     * @throws [ScoreException] - if there was a request error or failed to parse a successful response.
     */
    @Throws(ScoreException::class)
    suspend fun querySimpleScore(): Score?

}
