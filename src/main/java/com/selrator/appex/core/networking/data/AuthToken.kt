/*
 * Models an Authorization header value whose text is the scheme, a space, then the token.
 */
package com.selrator.appex.core.networking.data

sealed class AuthToken(private val type: String, private val value: String) {

    class BearerToken(value: String) : AuthToken("Bearer", value)

    class BasicToken(value: String) : AuthToken("Basic", value)


    override fun toString(): String {
        return "$type $value"
    }
}
