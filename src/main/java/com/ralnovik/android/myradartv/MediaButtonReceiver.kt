package com.ralnovik.android.myradartv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import logging.Logger

/**
 * The media-button receiver that MyRadarTvActivity registers while resumed, so the remote's media
 * keys come to this app; the activity itself handles the keys in onKeyDown.
 */
class MediaButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val event: KeyEvent? = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
        Logger.debug("media button: $event")
    }
}
