/*
 * Gives feedback for a decoded code. updatePrefs reads the ringer mode and builds the tone
 * generator the first time it is needed, playBeepSoundAndVibrate plays a short tone when allowed
 * and then vibrates, and close frees the generator; all three lock on the instance.
 */
package com.alribex.library.app.qr.common

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Vibrator

/**
 * Beeps and vibrates once a code is decoded; silent while the ringer is not in normal mode.
 */
class BeepManager(private val activity: Activity) {

    private var toneGenerator: ToneGenerator? = null
    private var playBeep = false

    @Synchronized
    fun updatePrefs() {
        val audioService = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        playBeep = audioService?.ringerMode == AudioManager.RINGER_MODE_NORMAL
        // The generator is made once; if construction throws it stays null, so later calls only
        // vibrate. Volume keys are pointed at the music stream the tone plays on.
        if (playBeep && toneGenerator == null) {
            activity.volumeControlStream = AudioManager.STREAM_MUSIC
            toneGenerator = try {
                ToneGenerator(AudioManager.STREAM_MUSIC, 80)
            } catch (e: RuntimeException) {
                null
            }
        }
    }

    @Synchronized
    @Suppress("DEPRECATION")
    fun playBeepSoundAndVibrate() {
        if (playBeep) toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
        try {
            (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200L)
        } catch (e: SecurityException) {
            // no VIBRATE permission
        }
    }

    @Synchronized
    fun close() {
        toneGenerator?.release()
        toneGenerator = null
    }
}
