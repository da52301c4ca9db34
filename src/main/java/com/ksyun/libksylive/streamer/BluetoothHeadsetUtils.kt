/*
 * Routes stream audio through a Bluetooth headset's SCO link. start registers a receiver for SCO
 * state changes, switches to communication mode and asks for SCO. The receiver then turns SCO
 * routing on only while the link is connected. stop undoes each step.
 */
package com.ksyun.libksylive.streamer

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Takes the microphone from a connected Bluetooth headset (SCO) while the stream runs:
 * [start] connects it, [stop] hands the audio back to the phone.
 */
class BluetoothHeadsetUtils(private val activity: Activity) {

    private val mAudioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Guards against double starts and stops, so the receiver is never registered twice or
     * unregistered when not registered. Unregistering an unregistered receiver throws.
     */
    private var isStarted = false

    private val mScoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR)
            // An intent without the state counts as an error and turns SCO routing off.
            mAudioManager.isBluetoothScoOn = state == AudioManager.SCO_AUDIO_STATE_CONNECTED
        }
    }

    @Suppress("DEPRECATION")
    fun start(): Boolean {
        if (isStarted) return true
        // Returns false when SCO can't be used outside a call, and nothing is registered then.
        if (!mAudioManager.isBluetoothScoAvailableOffCall) return false
        activity.registerReceiver(mScoReceiver, IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
        mAudioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        mAudioManager.startBluetoothSco()
        isStarted = true
        return true
    }

    @Suppress("DEPRECATION")
    fun stop() {
        if (!isStarted) return
        // Cleared first, so a second stop() returns at once.
        isStarted = false
        activity.unregisterReceiver(mScoReceiver)
        mAudioManager.stopBluetoothSco()
        mAudioManager.isBluetoothScoOn = false
        mAudioManager.mode = AudioManager.MODE_NORMAL
    }
}
