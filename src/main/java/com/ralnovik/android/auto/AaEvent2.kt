package com.ralnovik.android.auto

/**
 * A sealed event hierarchy with a single object case, LaunchSubscription, which AaEventsMediator
 * emits.
 */
sealed class AaEvent2 {
    data object LaunchSubscription : AaEvent2()
}
