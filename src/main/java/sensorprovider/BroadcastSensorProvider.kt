/*
 * Turns start and stop calls into Play services activity recognition requests, each aimed at one
 * of two broadcast PendingIntents that activityIntent and transitionIntent rebuild on every call.
 * The BaseBroadcastReceiver overloads and the ISensorListener overrides register the same
 * PendingIntents, so either stop method ends updates started through either path. Every request
 * goes through request, which sends a synchronous exception or a failed Task, mapped by errorOf,
 * to the given onError. A success reports nothing. There is one instance per process, held on the
 * application context.
 */
package sensorprovider

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransitionRequest
import com.selrator.coreEngine.sensors.ActivityDataManager
import com.selrator.coreEngine.sensors.TransitionDataManager
import com.selrator.sensor.beans.SensorError
import com.selrator.sensor.listener.ISensorListener
import com.selrator.sensor.listener.ISensorProvider
import receiver.BaseBroadcastReceiver

/**
 * The default sensor provider: Play services' activity recognition, delivering its results as
 * broadcasts to ActivityDataManager's and TransitionDataManager's receivers. A failed request
 * (no ACTIVITY_RECOGNITION permission, no Play services) goes to the caller's onError.
 */
class BroadcastSensorProvider private constructor(private val context: Context) : ISensorProvider {

    /**
     * The same request code and intent give an equal PendingIntent on each call, which is how the
     * remove calls find the registration. FLAG_UPDATE_CURRENT keeps that one, and FLAG_MUTABLE
     * lets the results be added to the intent.
     */
    private fun activityIntent() = PendingIntent.getBroadcast(
        context, 2001, Intent(context, ActivityDataManager.ActivityBroadcastReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )

    /**
     * Its own request code and receiver keep transition registrations apart from activity ones.
     */
    private fun transitionIntent() = PendingIntent.getBroadcast(
        context, 2002, Intent(context, TransitionDataManager.TransitionBroadcastReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )

    fun startActivityUpdates(receiver: BaseBroadcastReceiver, intervalMillis: Long) =
        request({ receiver.onError(it) }) {
            ActivityRecognition.getClient(context).requestActivityUpdates(intervalMillis, activityIntent())
        }

    /**
     * A failed removal is dropped, because the empty lambda notifies no one.
     */
    fun stopActivityUpdates() = request({}) {
        ActivityRecognition.getClient(context).removeActivityUpdates(activityIntent())
    }

    fun startTransitionUpdates(receiver: BaseBroadcastReceiver, transitionRequest: ActivityTransitionRequest) =
        request({ receiver.onError(it) }) {
            ActivityRecognition.getClient(context).requestActivityTransitionUpdates(transitionRequest, transitionIntent())
        }

    fun stopTransitionUpdates() = request({}) {
        ActivityRecognition.getClient(context).removeActivityTransitionUpdates(transitionIntent())
    }

    override fun startMotionActivityUpdates(listener: ISensorListener, intervalMillis: Long) =
        request({ listener.onSensorError(it) }) {
            ActivityRecognition.getClient(context).requestActivityUpdates(intervalMillis, activityIntent())
        }

    override fun stopMotionActivityUpdates() = stopActivityUpdates()

    override fun startTransitionActivityUpdates(listener: ISensorListener, transitionRequest: ActivityTransitionRequest) =
        request({ listener.onSensorError(it) }) {
            ActivityRecognition.getClient(context).requestActivityTransitionUpdates(transitionRequest, transitionIntent())
        }

    override fun stopTransitionActivityUpdates() = stopTransitionUpdates()

    private fun request(onError: (SensorError) -> Unit, call: () -> com.google.android.gms.tasks.Task<Void>) {
        try {
            // Only failure is listened for: its exception reaches onError once the Task fails,
            // while an exception thrown by call itself is caught below.
            call().addOnFailureListener { onError(errorOf(it)) }
        } catch (e: Exception) {
            onError(errorOf(e))
        }
    }

    /**
     * A SecurityException (a missing permission) gets the permission error, and any other
     * exception gets the provider error, with the possibly null message as its description.
     */
    private fun errorOf(e: Exception) = if (e is SecurityException) {
        SensorError("ErrorObtainingPermission", 220400, mapOf("LocalizedDescription" to e.message))
    } else {
        SensorError("ErrorInSensorDataProvider", 220500, mapOf("LocalizedDescription" to e.message))
    }

    companion object {
        @Volatile
        private var instance: BroadcastSensorProvider? = null

        @JvmStatic
        fun getInstance(context: Context): BroadcastSensorProvider =
            instance ?: synchronized(this) {
                // The first caller's context is used, and contexts passed later are ignored.
                instance ?: BroadcastSensorProvider(context.applicationContext).also { instance = it }
            }
    }
}
