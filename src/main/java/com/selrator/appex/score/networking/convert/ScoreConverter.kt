/*
 * Turns the score service's schema into the SDK's Score type.
 */
package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score

interface ScoreConverter {
    fun toScore(schema: ScoreSchema): Score
}
