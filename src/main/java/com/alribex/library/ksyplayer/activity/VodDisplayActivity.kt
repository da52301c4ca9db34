/*
 * Full-screen playback of a single video. The whole content view is a FrameLayout, and the "path"
 * extra becomes both the video's key and its URL. Each lifecycle and back event goes to
 * KSYVideoView2023 with the same data object that was attached.
 */
package com.alribex.library.ksyplayer.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import com.alribex.library.ksyplayer.view.KSYVideoView2023

/**
 * Plays the video at the intent's "path" extra full screen with [KSYVideoView2023].
 */
open class VodDisplayActivity : AppCompatActivity() {

    private var iVideoData: IKSYVideoData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoBox = FrameLayout(this)
        setContentView(videoBox)
        // Without the extra, the key is empty and the URL is null.
        val path = intent.getStringExtra(EXTRA_PATH)
        val data = object : IKSYVideoData {
            override val iKSYVideoKey: String = path ?: ""
            override val iKSYVideoTitle: String? = null
            override val iKSYVideoURL: String? = path
        }
        // Kept so that later lifecycle calls pass the very object given to attach.
        iVideoData = data
        KSYVideoView2023.attach(videoBox, data)
    }

    override fun onPause() {
        super.onPause()
        KSYVideoView2023.onPause(iVideoData)
    }

    override fun onResume() {
        super.onResume()
        KSYVideoView2023.onResume(iVideoData)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The activity closes only when the player returns true; on false, the player keeps the
        // press.
        if (KSYVideoView2023.onBackPressed(iVideoData)) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        KSYVideoView2023.onDestroy(iVideoData)
    }

    companion object {
        const val EXTRA_PATH = "path"
    }
}
