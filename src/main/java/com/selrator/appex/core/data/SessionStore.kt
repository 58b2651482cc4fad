/*
 * The storage contract for session data, the ad id, metadata and the device identifier, each with
 * fetch, store and forget operations. Of the fetches, only the device identifier returns non-null.
 */
package com.selrator.appex.core.data

import com.selrator.appex.core.api.common.Session

interface SessionStore {
    fun fetchAdId(): String?
    fun fetchMetaData(): String?
    fun fetchSession(): Session?
    fun fetchSessionIdentifier(): String?
    fun fetchUniqueDeviceIdentifier(): String
    fun clearAllData()
    fun forgetAdId()
    fun forgetMetaData()
    fun forgetSession()
    fun forgetUniqueDeviceIdentifier()
    fun refreshSession( oldSession: Session, mobileToken: String, refreshToken: String ): Session
    fun storeAdId(adId: String)
    fun storeMetaData(metaData: String?)
    fun storeSession(session: Session)
    fun storeUniqueDeviceIdentifier(identifier: String)
}
