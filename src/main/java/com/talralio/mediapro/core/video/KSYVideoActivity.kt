/*
 * Activity that plays the IKSYVideoData found in its params, or shows an empty-state message when
 * there is none. After the views are parsed, it makes its own toolbar transparent, attaches a
 * KSYVideoView2023 to the video box and adds the player's in-view title bar. Orientation decides
 * which bar is shown. In portrait the activity toolbar follows the player UI, and in landscape
 * that toolbar is hidden. Back presses and lifecycle calls are forwarded to KSYVideoView2023 along
 * with the same data.
 */
package com.talralio.mediapro.core.video

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.widget.EmptyView
import com.alribex.library.anko.serializableAny
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import com.alribex.library.ksyplayer.interfaces.IKSYVideoViewVisibilityListener
import com.alribex.library.ksyplayer.view.KSYVideoView2023
import com.alribex.library.widget.KToolbar

class KSYVideoActivity : CActivity() {


    override fun getContentViewResId(): Int = R.layout.activity_ksy_video
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar_transparent

    private fun getIVideoData() : IKSYVideoData? {
        // A null from serializableAny yields null. An object that does not implement IKSYVideoData
        // makes the cast throw ClassCastException.
        val iSerAny = params.serializableAny<java.io.Serializable>() ?: return null
        return iSerAny as IKSYVideoData
    }

    private lateinit var mEmptyView : EmptyView

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mEmptyView = findViewById(R.id.empty_view)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)


        // The title falls back to the back label when there is no data, so the toolbar still reads
        // sensibly above the empty view.
        toolbar?.background?.alpha = 0
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(getIVideoData()?.iKSYVideoTitle ?: getString(R.string.back), KToolbar.Location.Left)

        val iVideoData = getIVideoData()
        if (iVideoData == null) {
            mEmptyView.show(R.string.toast_video_unuse_url, null)
            return
        }

        val videoBox = findViewById<ViewGroup>(R.id.ksy_video_box)
        KSYVideoView2023.attach(videoBox, iVideoData).toInitializeToolbarView(iVideoData, object :IKSYVideoViewVisibilityListener {
            override fun onVideoUiVisibilityChanged(visibility: Int) {
                // In landscape, onConfigurationChanged has already hidden this toolbar, so player
                // UI changes must not bring it back.
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏幕的时候不改变
                    return
                }
                toolbar?.visibility = visibility
            }
        })
    }

    // 竖屏幕 还是横屏幕
    private var mOrientation = Configuration.ORIENTATION_PORTRAIT
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mOrientation = newConfig.orientation
        if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar?.visibility = View.GONE
        } else {
            toolbar?.visibility = View.VISIBLE
        }
    }


    /**
     * Each forward reads the data from params again instead of caching it, so every call passes
     * the same result that getIVideoData gives.
     */
    override fun onBackPressedNeedBack(): Boolean = KSYVideoView2023.onBackPressed(getIVideoData())

    override fun onPause() {
        super.onPause()
        KSYVideoView2023.onPause(getIVideoData())

    }

    override fun onResume() {
        super.onResume()
        KSYVideoView2023.onResume(getIVideoData())

    }

    override fun onDestroy() {
        super.onDestroy()
        KSYVideoView2023.onDestroy(getIVideoData())
    }






}
