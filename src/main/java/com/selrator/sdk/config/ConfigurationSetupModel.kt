package com.selrator.sdk.config

/**
 * What the remote configuration is asked for: the SDK, engine, device and app it is for.
 */
interface ConfigurationSetupModel {
    val sdkVersion: String
    val drivingEngineVersion: String
    val make: String
    val model: String
    val carrier: String
    val osVersion: String
    val osApi: Int?
    val appPackage: String
    val appVersion: String
    val appVersionCode: Long?

    fun getOrgId(): String
    fun getUserId(): String
    fun getDeviceId(): String
}
