/*
 * Holds a user's ids and tokens, with groupId and modelName optional. Both equality and hashing
 * come from the toString text, so two sessions are equal only when every field renders the same.
 */
package com.selrator.appex.core.api.common

class Session(
    val userId: String, val deviceId: String, val orgId: String, val mobileToken: String,
    val refreshToken: String, val groupId: String? = null, val modelName: String? = null
) {
    override fun toString(): String {
        return "{" + "userId: ${userId}" + ", deviceId: ${deviceId}" + ", orgId: ${orgId}" + ", mobileToken: ${mobileToken}" + ", refreshToken: ${refreshToken}" + ", groupId: ${groupId}" + ", modelName: ${modelName}" + "}"
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Session -> {
                toString() == other.toString()
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // This hashes the same string that equals compares, so equal sessions always get equal
        // hash codes.
        return toString().hashCode()
    }
}
