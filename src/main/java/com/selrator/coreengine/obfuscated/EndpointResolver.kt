package com.selrator.coreengine.obfuscated

object EndpointResolver {
    /**
     * Returns complete service endpoint url from Remote config.
     * @param service : Name of the service
     * @return the complete endpoint of a particular web service, or null if it is not configured
     */
    fun resolveEndpointUrl(service: String): String? {
        if (service.isEmpty()) return null
        val baseUrl = if (EnvironmentConfig.isNonProd()) {
            "https://api-staging.service.example"
        } else {
            "https://api.service.example"
        }
        //Now fetch from config repository
        val configuration = RemoteConfigStore.getConfigurations()
        return configuration.endpointsMap.get(service)?.endpoint?.let { baseUrl + it }
    }
}
