package com.selrator.appex.core.api.common

/**
 * The User-Agent text that the SDK's requests carry.
 */
interface UserAgent {
    val userAgentString: String
}
