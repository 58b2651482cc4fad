package com.selrator.coreEngine.client.model

/**
 * Who the engine runs for: the service credentials, the customer's app and the host's reference
 * data.
 */
class ClientDetails {
    var credentialId: String? = null
    var credentialKey: String? = null
    var credentialGroupId: String? = null
    var customerId: String? = null
    var customerKey: String? = null
    var customerSecret: String? = null
    var appId: String? = null
    var appVersion: String? = null
    var referenceData: String? = null

    fun setCustomerAppInfo(customerId: String, appId: String, appVersion: String) {
        this.customerId = customerId
        this.appId = appId
        this.appVersion = appVersion
    }
}
