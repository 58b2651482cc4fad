/*
 * Turns events from AaEventsMediator into activity starts. A coroutine in mainCoroutineScope
 * collects eventsFlow. LaunchSubscription opens SubscriptionActivity for the ROUTECAST
 * entitlement, AaLaunchEvent starts LaunchActivity, and any other event is ignored.
 * onConsentScreenFinished passes the end of the consent screen back to the mediator.
 */
package com.ralnovik.android.myradar.car

import android.content.Context
import android.content.Intent
import com.ralnovik.android.auto.AaEvent2
import com.ralnovik.android.auto.AaEventsMediator
import com.ralnovik.android.auto.AaLaunchEvent
import com.ralnovik.android.myradar.app.activity.LaunchActivity
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

class AaEventsMediatorObserver(
    private val context: Context,
    private val aaEventsMediator: AaEventsMediator,
    private val mainCoroutineScope: CoroutineScope
) {

    fun startObservingAaEvents() {
        // Every call launches another collector, so calling it twice starts each activity twice
        // per event. Collection lasts until the scope is cancelled or the flow ends.
        mainCoroutineScope.launch {
            aaEventsMediator.eventsFlow.collect { event ->
                Logger.log("aaEventFlow, collected: $event")

                when (event) {
                    is AaEvent2.LaunchSubscription -> {
                        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a
                        // non-Activity context. SINGLE_TOP reuses the instance already on top
                        // instead of stacking another.
                        SubscriptionActivity.start(
                            context,
                            Entitlement.ROUTECAST,
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                    }
                    is AaLaunchEvent -> {
                        LaunchActivity.start(context)
                    }
                    else -> Unit
                }
            }
        }
    }

    fun onConsentScreenFinished() {
        Logger.log("onFinishConsentScreen")
        aaEventsMediator.onFinishConsentScreen()
    }
}
