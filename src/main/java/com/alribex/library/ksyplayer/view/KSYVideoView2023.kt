package com.alribex.library.ksyplayer.view

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alribex.library.ksyplayer.enums.KSYVideoLiveStatus
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import com.alribex.library.ksyplayer.interfaces.IKSYVideoLiveData
import com.alribex.library.ksyplayer.interfaces.IKSYVideoViewListener

/**
 * On-demand video player (the counterpart of [KSYLivingView2023] for recorded videos): a box holding the process's
 * one [KSYLivingView2023], which plays [IKSYVideoData.iKSYVideoURL] as a live that is running, and whatever callers
 * add on top (a toolbar). Pause, resume, back and destroy go to the living view by the video's key.
 */
class KSYVideoView2023 private constructor(context: Context, iVideoData: IKSYVideoData) : RelativeLayout(context) {

    private class Recorded(data: IKSYVideoData) : IKSYVideoLiveData, IKSYVideoData by data {
        override var iKSYVideoLiveStatus = KSYVideoLiveStatus.RUNNING
    }

    private val mLivingView = KSYLivingView2023.attach(this, Recorded(iVideoData))

    fun setListener(listener: IKSYVideoViewListener?) = mLivingView.addListener(listener)

    fun onBackPressed(): Boolean = mLivingView.onBackPressed()

    companion object {
        fun attach(parent: ViewGroup, iVideoData: IKSYVideoData): KSYVideoView2023 = KSYVideoView2023(parent.context, iVideoData)
            .also { parent.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

        fun onBackPressed(iVideoData: IKSYVideoData?): Boolean = KSYLivingView2023.onBackPressed(iVideoData)

        fun onPause(iVideoData: IKSYVideoData?) = KSYLivingView2023.onPause(iVideoData)

        fun onResume(iVideoData: IKSYVideoData?) = KSYLivingView2023.onResume(iVideoData)

        fun onDestroy(iVideoData: IKSYVideoData?) = KSYLivingView2023.onDestroy(iVideoData)
    }
}
