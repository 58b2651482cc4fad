/*
 * Keeps registration state in SharedPreferences under fixed keys: the ad id, metadata, the
 * session, a session identifier and a device install id. Public methods read and write through
 * private properties whose accessors go straight to preferences with apply(), so nothing is cached
 * in fields. A session is stored as Moshi JSON. Writing one always replaces the session identifier
 * with a fresh random UUID first. Reading a session tries plain JSON, then decryption. Any failure
 * is reported to the exception manager and yields null.
 */
package com.selrator.appex.registration.data

import android.content.SharedPreferences
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.registration.encryption.Encryption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.UUID

internal class SessionStoreImpl(
    preferences: SharedPreferences,
    private val encryption: Encryption,
    moshi: Moshi,
    private val exceptionManager: ExceptionManager
) : SessionStore {

    /**
     * Renaming any key leaves values saved under the old key unreachable.
     */
    private companion object {
        private const val KEY_AD_ID = "297455476594257178"
        private const val KEY_DEVICE = "762596091420805002"
        private const val KEY_META_DATA = "903262823934330376"
        private const val KEY_SESSION = "316497845621356874"
        private const val KEY_SESSION_ID = "841621170860389608"
    }

    private val preferences: SharedPreferences by Atomic(preferences)
    private val sessionAdapter: JsonAdapter<Session> by Atomic(
        moshi.adapter(Session::class.java)
    )

    override fun fetchAdId(): String?
        = currentAdId

    override fun fetchMetaData(): String?
        = currentMetaData

    override fun fetchSession(): Session?
        = currentSession

    override fun fetchSessionIdentifier(): String?
        = currentSessionIdentifier

    /**
     * The id is created lazily and persisted on first call, so later calls return the same value
     * until forgetUniqueDeviceIdentifier removes it.
     */
    override fun fetchUniqueDeviceIdentifier(): String {
        var deviceInstallId = currentDeviceInstallId

        if (deviceInstallId == null) {
            deviceInstallId = UUID.randomUUID().toString()
            storeUniqueDeviceIdentifier(deviceInstallId)
        }

        return deviceInstallId
    }

    /**
     * The device install id is not cleared here and survives a full data clear.
     */
    override fun clearAllData() {
        forgetSession()
        forgetAdId()
        forgetMetaData()
        forgetSessionIdentifier()
    }

    override fun forgetAdId() {
        preferences.edit().remove(KEY_AD_ID).apply()
    }

    override fun forgetMetaData() {
        preferences.edit().remove(KEY_META_DATA).apply()

    }

    override fun forgetSession() {
        preferences.edit().remove(KEY_SESSION).apply()
    }

    override fun forgetUniqueDeviceIdentifier() {
        currentDeviceInstallId = null

        preferences.edit().remove(KEY_DEVICE).apply()
    }

    private fun forgetSessionIdentifier() {
        currentSessionIdentifier = null

        preferences.edit().remove(KEY_SESSION_ID).apply()
    }

    /**
     * userId, deviceId and orgId are copied from the old session and only the two tokens change.
     * Storing the result also rotates the session identifier.
     */
    override fun refreshSession(
        oldSession: Session,
        mobileToken: String,
        refreshToken: String
    ): Session {
        val newSession = Session(
            oldSession.userId,
            oldSession.deviceId,
            oldSession.orgId,
            mobileToken,
            refreshToken
        )

        storeSession(newSession)

        return newSession
    }

    override fun storeAdId(adId: String) {
        currentAdId = adId
    }

    /**
     * A null argument removes the stored metadata rather than writing an empty value.
     */
    override fun storeMetaData(metaData: String?) {
        if (metaData != null) {
            currentMetaData = metaData
        } else {
            forgetMetaData()
        }

    }

    /**
     * Only JSON is written here, and encryption is applied on the read path alone, as a fallback.
     */
    override fun storeSession(session: Session) {
        currentSessionJson = sessionAdapter.toJson(session)
    }

    override fun storeUniqueDeviceIdentifier(identifier: String) {
        currentDeviceInstallId = identifier
    }

    /**
     * In SharedPreferences, putString with null removes the key, so assigning null to these
     * properties deletes the entry.
     */
    private var currentAdId: String?
    get() = preferences.getString(KEY_AD_ID, null)
    set(value) { preferences.edit().putString(KEY_AD_ID, value).apply() }

    private var currentDeviceInstallId: String?
    get() = preferences.getString(KEY_DEVICE, null)
    set(value) { preferences.edit().putString(KEY_DEVICE, value).apply() }

    private var currentMetaData: String?
    get() = preferences.getString(KEY_META_DATA, null)
    set(value) { preferences.edit().putString(KEY_META_DATA, value).apply() }

    /**
     * The outer catch covers a failed decrypt or a failed parse of the decrypted text. Either case
     * is reported and returns null, so callers see a corrupt session exactly as they would a
     * missing one.
     */
    private val currentSession: Session?
    get() = try {
        val sessionJson = currentSessionJson

        sessionJson?.let {
            // The stored value is plain JSON; if it can't be parsed, it is treated as encrypted
            try {
                sessionAdapter.fromJson(sessionJson)
            } catch (e: Exception) {
                sessionAdapter.fromJson(encryption.decrypt(sessionJson))
            }
        }
    } catch (e: Exception) {
        exceptionManager.notifyExceptionOccurred(e)
        null
    }

    private var currentSessionIdentifier: String?
    get() = preferences.getString(KEY_SESSION_ID, null)
    set(value) {
        preferences.edit().putString(KEY_SESSION_ID, value).apply()
    }

    /**
     * The setter writes a new identifier before the session itself. Every storeSession or
     * refreshSession therefore changes fetchSessionIdentifier, even if the session content is
     * unchanged.
     */
    private var currentSessionJson: String?
    get() = preferences.getString(KEY_SESSION, null)
    set(value) {
        writeSessionIdentifierToStorage()
        preferences.edit().putString(KEY_SESSION, value).apply()
    }

    private fun writeSessionIdentifierToStorage() {
        currentSessionIdentifier = UUID.randomUUID().toString()
    }
}
