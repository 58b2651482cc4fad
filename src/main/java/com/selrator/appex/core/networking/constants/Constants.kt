/*
 * Holds shared networking constants: dependency qualifier names, HTTP header and query-parameter
 * names, status codes, API path segments, and the production and staging hosts.
 */
package com.selrator.appex.core.networking.constants

const val FACTORY_AUTH = "FactoryWithAuth"

/**
 * Qualifier under which the no-auth Koin module registers its Retrofit factory.
 */
const val FACTORY_NO_AUTH = "FactoryNoAuth"

const val NETWORKING_AUTH = "NetworkingWithAuth"

const val NETWORKING_NO_AUTH = "NetworkNoAuth"

const val HTTP_HEADER_AUTHORIZATION = "Authorization"
const val HTTP_HEADER_DEVICE_ID = "deviceId"
const val HTTP_HEADER_TRIP_ID = "tripId"
const val HTTP_HEADER_USER_ID = "userId"
const val HTTP_HEADER_ORG_ID = "orgId"

const val HTTP_QUERY_PARAM_SINCE = "since"
const val HTTP_QUERY_PARAM_TO = "to"
/**
 * With HTTP_RESPONSE_CODE_UPPER, this brackets the 2xx success codes.
 */
const val HTTP_RESPONSE_CODE_LOWER = 200
const val HTTP_RESPONSE_CODE_SUCCESS = 200
const val HTTP_RESPONSE_CODE_NO_CONTENT = 204
const val HTTP_RESPONSE_CODE_UPPER = 300
const val HTTP_RESPONSE_CODE_UNAUTHORIZED = 401
const val HTTP_RESPONSE_CODE_FORBIDDEN = 403

const val FUEL_EFFICIENCY_BASE_URL = "fuelefficiency/v2/insights"
const val MOBILITY_SCORE_BASE_URL = "mobilityscore/v1/insights"


const val HTTP_PRODUCTION_URL = "https://api.service.example"
const val HTTP_STAGING_URL = "https://api-staging.service.example"
