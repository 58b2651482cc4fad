/*
 * Contract for checking the required runtime permissions, either directly or through a callback.
 */
package com.selrator.appex.core.permission

interface PermissionCheck {
    fun hasRequiredPermissions(): Boolean
    fun hasRequiredPermissionsAsync(listener:(Boolean)->Unit)
    fun getRequiredPermissions(): List<String>
    fun missingPermmissions(): List<String>
}
