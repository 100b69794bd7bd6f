/*
 * Starts the video as soon as it is prepared, and clears the connection's loading indicators once
 * a video size is reported.
 */
package com.mirabex.livechat.randomvideochat.utilt

import android.media.MediaPlayer
import android.view.View

/**
 * Listener for video playing
 *
 * @param connection Connection, which runs this video
 */
class ConnectionPlayVideoClosure(private val connection: Connection) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        mediaPlayer!!.start()
        // Indicators stay visible until this callback fires, which may happen more than once and
        // restarts playback each time.
        mediaPlayer.setOnVideoSizeChangedListener { mp, _, _ ->
            connection.progressBar.visibility = View.GONE
            connection.pText.visibility = View.GONE
            mp!!.start()
        }
    }

}
