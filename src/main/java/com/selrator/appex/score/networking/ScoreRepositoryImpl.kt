/*
 * Fetches the user's full or simple score over the network and turns each response outcome into a
 * Score, null, or a ScoreException. Both queries first read the stored session, pass its orgId and
 * userId to the matching ScoreEndpoint request, run that request through Networking, and then
 * branch on the ArityResponse subtype. A Success whose body converts to a Score returns it, and a
 * 404 returns null to mean no score. The other outcomes handled here become ScoreException,
 * labelled "Score" or "SimpleScore" in the message. Every field is a val, so the one ordering rule
 * is that a session must be stored before either query runs.
 */
package com.selrator.appex.score.networking

import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.score.networking.convert.ConversionException
import com.selrator.appex.score.networking.convert.ScoreConverter
import com.selrator.appex.score.networking.endpoint.ScoreEndpoint

class ScoreRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val scoreEndpoint: ScoreEndpoint,
    private val converter: ScoreConverter
) : ScoreRepository {
    /**
     * These labels go into the error-message helpers so a message shows which query failed:
     * queryScore uses scoreTag and querySimpleScore uses simpleScoreTag.
     */
    private val scoreTag = "Score"
    private val simpleScoreTag = "SimpleScore"

    @Throws(ScoreRepository.ScoreException::class)
    override suspend fun queryScore(): Score? {
        // The session check comes before any request is built, so nothing is sent when the orgId
        // and userId are unavailable.
        val session = sessionStore.fetchSession()
            ?: throw ScoreRepository.ScoreException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

        // The endpoint builds the request from the session's ids, and the ArityResponse returned
        // by networking.call drives the when below.
        val response = networking.call(
            scoreEndpoint.queryScore(
                orgId = session.orgId,
                userId = session.userId
            )
        )
        // This when is an expression with no else branch, so it compiles only while it covers
        // every ArityResponse subtype.
        return when (response) {
            is ArityResponse.Success -> {
                // Any ConversionException raised inside this block is rethrown as ScoreException,
                // so callers see only the type declared by the interface.
                try {
                    val data = response.data
                    // A null body and a body that the converter maps to null produce the same
                    // error. For example, a Success with data = null throws
                    // ConversionException(httpErrorEmptyBody("Score")), which the catch below
                    // rewraps.
                    if (data != null){
                        val score = converter.toScore(data)
                        if (score != null){
                            score
                        } else {
                            throw ConversionException(httpErrorEmptyBody(scoreTag))
                        }
                    } else {
                        throw ConversionException(httpErrorEmptyBody(scoreTag))
                    }

                } catch (e: ConversionException) {
                    // Only the message text is carried over, and a null message becomes an empty
                    // string.
                    throw ScoreRepository.ScoreException(e.message.orEmpty())
                }
            }
            is ArityResponse.ErrorNoBody -> {
                throw ScoreRepository.ScoreException(
                    httpErrorEmptyBody(scoreTag
                    )
                )
            }
            is ArityResponse.ErrorNotOk -> {
                when (response.code) {
                    // A 404 means no score exists for this user and yields null, as the nullable
                    // contract allows. For example, a code of 404 returns null, while a code of
                    // 500 throws a ScoreException built from 500, the response message and
                    // "Score".
                    404 -> {
                        null
                    }
                    else -> {
                        throw ScoreRepository.ScoreException(
                            httpErrorBadRequest(response.code,
                                response.message,
                                scoreTag
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the endpoint call and the tag differ from queryScore, so any change to the response
     * handling has to be made in both methods.
     */
    @Throws(ScoreRepository.ScoreException::class)
    override suspend fun querySimpleScore(): Score? {
        // This follows the same flow as queryScore, and a missing session here also raises
        // ScoreException.
        val session = sessionStore.fetchSession()
            ?: throw ScoreRepository.ScoreException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

        val response = networking.call(
            scoreEndpoint.querySimpleScore(
                orgId = session.orgId,
                userId = session.userId
            )
        )
        return when (response) {
            is ArityResponse.Success -> {
                try {
                    val data = response.data
                    if (data != null){
                        val score = converter.toScore(data)
                        if (score != null){
                            score
                        } else {
                            throw ConversionException(httpErrorEmptyBody(simpleScoreTag))
                        }
                    } else {
                        throw ConversionException(httpErrorEmptyBody(simpleScoreTag))
                    }
                } catch (e: ConversionException) {
                    throw ScoreRepository.ScoreException(e.message.orEmpty())
                }
            }
            is ArityResponse.ErrorNoBody -> {
                throw ScoreRepository.ScoreException(
                    httpErrorEmptyBody(simpleScoreTag
                    )
                )
            }
            is ArityResponse.ErrorNotOk -> {
                when (response.code) {
                    // As in queryScore, only a 404 becomes null, and every other non-OK code is
                    // thrown.
                    404 -> {
                        null
                    }
                    else -> {
                        throw ScoreRepository.ScoreException(
                            httpErrorBadRequest(response.code,
                                response.message,
                                simpleScoreTag
                            )
                        )
                    }
                }
            }
        }
    }
}
