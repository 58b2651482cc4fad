/*
 * Reports which preference keys changed between consecutive emitted maps by sending their names to
 * a channel. The last seen map lives in an ObjectRef shared with the caller, read before each diff
 * and overwritten afterwards.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

internal class ChangedKeysCollector(
    private val previousValues: Ref.ObjectRef<Map<Preferences.Key<*>, Any>?>,
    private val channel: SendChannel<String>,
) : FlowCollector<Map<Preferences.Key<*>, Any>> {

    // Sends the name of every key that was added, removed or changed since the last emission
    private suspend fun emitChanges(current: Map<Preferences.Key<*>, Any>) {
        // Removed keys are caught because current[it] is null; for example previous {x=1}, current
        // {} sends x.
        val previous = previousValues.element
        (previous?.keys ?: emptySet())
            .let { current.keys + it }
            .filter { previous?.get(it) != current[it] }
            .map { it.name }
            .forEach { channel.trySend(it) }
        previousValues.element = current
    }

    override suspend fun emit(value: Map<Preferences.Key<*>, Any>) {
        emitChanges(value)
    }

}
