package com.selrator.appex.registration.networking.convert

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.schema.registration.SessionSchema

/**
 * Turns the enrollment service's answer into a [Session].
 */
interface SessionConverter {
    fun toSession(schema: SessionSchema): Session
}

/**
 * An answer without session data can't be turned into a session.
 */
internal class SessionConverterImpl : SessionConverter {
    override fun toSession(schema: SessionSchema): Session {
        val data = schema.sessionData
            ?: throw IllegalStateException(schema.message ?: "The enrollment answer holds no session")
        return Session(
            userId = data.userId,
            deviceId = data.deviceId,
            orgId = data.orgId,
            mobileToken = data.mobileToken,
            refreshToken = data.refreshToken,
            groupId = data.groupId,
            modelName = data.modelName
        )
    }
}
