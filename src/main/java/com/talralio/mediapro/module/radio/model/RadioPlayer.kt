/*
 * Plays one radio stream at a time through a single shared KSYMediaPlayer and reports its
 * lifecycle as EventBus events tagged with the caller's id. play checks its input, then initialize
 * drops any earlier player and builds a new one with listeners. It then posts the start event,
 * sets the path and prepares asynchronously. The prepared, error and completion listeners each
 * post their own event, and error and completion also release the player.
 */
package com.talralio.mediapro.module.radio.model

import android.content.Context

import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.radio.events.RadioCompleteEvent
import com.talralio.mediapro.module.radio.events.RadioFailedEvent
import com.talralio.mediapro.module.radio.events.RadioPreparedEvent
import com.talralio.mediapro.module.radio.events.RadioStartEvent
import com.ksyun.media.player.KSYMediaPlayer

import java.io.IOException

import org.greenrobot.eventbus.EventBus

object RadioPlayer {

    /**
     * Null before the first play and after any release, so pause and stop then do nothing and
     * return null.
     */
    private var player: KSYMediaPlayer? = null

    // Maps a player error code to a message resource
    private fun error(what: Int): Int {
        // Several codes share the network message, and any code not listed falls back to the
        // generic play-failed message.
        return when (what) {
            -10011, 0, -1004, -10004 -> R.string.radio_error_network
            -10001 -> R.string.radio_unknow_media
            -10002 -> R.string.radio_dns_error
            -10008 -> R.string.radio_url_error
            else -> R.string.radio_play_failed
        }
    }

    private fun initialize(context: Context?, id: Long) {
        val cx = context ?: return
        // Releasing first clears the old player's listeners, so callbacks from an earlier stream
        // cannot post events under the old id.
        release()
        // Building from the application context keeps this long-lived object from holding the
        // caller's own context.
        player = KSYMediaPlayer.Builder(cx.applicationContext).build().apply {
            setBufferTimeMax(5f)
            setOnPreparedListener {
                EventBus.getDefault().post(RadioPreparedEvent(id))
            }
            setOnErrorListener { _, what, extra ->
                LogUtil.e("RadioLive on error. what: $what, extra: $extra")
                // The player is already null when subscribers receive the failure event.
                release()
                EventBus.getDefault().post(RadioFailedEvent(id, error(what)))
                // Returning true reports the error as handled.
                true
            }
            setOnCompletionListener {
                release()
                EventBus.getDefault().post(RadioCompleteEvent(id))
            }
        }
    }

    fun play(context: Context?, id: Long, path: String?) {
        // A missing context or path is reported as a URL error without touching the current
        // player.
        if (context == null || path == null) {
            EventBus.getDefault().post(RadioFailedEvent(id, R.string.radio_url_error))
            return
        }
        initialize(context, id)
        try {
            // The start event goes out before setDataSource, so a bad path yields a start event
            // followed by a failure event for the same id.
            EventBus.getDefault().post(RadioStartEvent(id))
            player?.setDataSource(path)
            player?.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            EventBus.getDefault().post(RadioFailedEvent(id, R.string.radio_url_error))
        }
    }

    fun pause(): Unit? = player?.pause()
    fun stop(): Unit? = player?.stop()

    /**
     * Listeners are removed before reset and release, and calling this again once the player is
     * null does nothing.
     */
    fun release() {
        player?.resetListeners()
        player?.reset()
        player?.release()
        player = null
    }

}
