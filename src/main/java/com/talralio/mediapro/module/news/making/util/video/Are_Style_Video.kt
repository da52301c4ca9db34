/*
 * Makes the editor toolbar's video button open a local video picker that allows one selection and
 * is started with REQUEST_CODE_CHOOSER. Before launching, the current video strategy is placed in
 * a static field on ARe_VideoPlayerActivity.
 */
package com.talralio.mediapro.module.news.making.util.video

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView

import com.chinalwb.are.AREditText
import com.chinalwb.are.strategies.VideoStrategy
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Video
import com.alribex.library.anko.toOpenActivity

class Are_Style_Video (var mContext:Context, val mEditText: AREditText, val image: ImageView) : ARE_Style_Video(mEditText,image){
    private var mVideoStrategy: VideoInterface? = null
    companion object {
        var REQUEST_CODE_CHOOSER = 1002
        var REQUEST_CODE_CHOOSE_RESULT = 1003
    }

    override fun setListenerForImageView(imageView: ImageView) {
        imageView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    openVideoChooser()
                }
                    })
    }

    /**
     * mContext has to be an Activity, because the request-code step casts it and a plain Context
     * would throw ClassCastException.
     */
    private fun openVideoChooser() {
        // This is a static field, so the value stays set until the next launch overwrites it.
        ARe_VideoPlayerActivity.sVideoStrategy = mVideoStrategy as VideoStrategy?
        // Opens the local video picker, limited to a single selection
        mContext.toOpenActivity(
            "APP.ROUTE.LOCAL.VIDEO_FILE.ACTIVITY", { putInt("limit", 1) },
            { withRequestCode(mContext as Activity, REQUEST_CODE_CHOOSER) },
            mContext
        )
    }

}
