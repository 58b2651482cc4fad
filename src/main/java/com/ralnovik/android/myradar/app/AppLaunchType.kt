/*
 * Names three kinds of app launch: cold, warm and hot.
 */
package com.ralnovik.android.myradar.app

enum class AppLaunchType {
    COLD_APP_LAUNCH,
    WARM_APP_LAUNCH,
    HOT_APP_LAUNCH
}
