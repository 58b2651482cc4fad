/*
 * Four states a permission request can be in, running from never asked to granted.
 */
package com.ralnovik.android.util

enum class PermissionStatus {
    NOT_ASKED, PREVIOUSLY_DENIED, DISABLED, GRANTED
}
