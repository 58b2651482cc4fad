package com.ralnovik.android.auto

/**
 * Sent by [AaEventsMediator.onFinishConsentScreen] once the phone's consent screen has finished;
 * the car's privacy consent screen moves on when it receives it.
 */
data object AaEvent
