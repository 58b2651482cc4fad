package com.ralnovik.android.auto

/**
 * Sent by [AaEventsMediator.startPrivacyConsentScreen]: the phone opens its launch activity.
 */
data object AaLaunchEvent
