/*
 * Adapts a Media3 Player.Listener into a plain callback that runs whenever the player's isPlaying
 * state changes.
 */
package com.ralnovik.android.myradar.video.ui.composable

import androidx.media3.common.Player

class PlayerEventListener(
    private val callback: (isPlaying: Boolean) -> Unit,
): Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        callback.invoke(isPlaying)
    }
}
