/*
 * Reports a call as active when the audio mode is in-call or in-communication.
 */
@file:JvmName("AudioManager_ExtensionsKt")

package com.selrator.appex.core.extension

import android.media.AudioManager

fun AudioManager.isPhoneCallActive(): Boolean = listOf(
    AudioManager.MODE_IN_CALL, AudioManager.MODE_IN_COMMUNICATION
).contains(this.mode)
