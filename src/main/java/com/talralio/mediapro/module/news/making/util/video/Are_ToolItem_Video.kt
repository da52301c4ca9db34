/*
 * Provides the editor's video toolbar item as a 30dp icon and creates its video style on first
 * use, bound to the editor and that icon. The style casts the icon view to ImageView, so getView
 * must have been called with a context before getStyle. A chooser result opens
 * ARe_VideoPlayerActivity with the first picked file. That activity's result then comes back here
 * and its uri is inserted through the style.
 */
package com.talralio.mediapro.module.news.making.util.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.talralio.mediapro.R
import com.talralio.mediapro.module.local.bean.LocalFile
import com.chinalwb.are.Util
import com.chinalwb.are.styles.IARE_Style
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Video
import com.chinalwb.are.styles.toolitems.IARE_ToolItem_Updater
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Video
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.stringAny
import java.io.File

class Are_ToolItem_Video (val context:Context):ARE_ToolItem_Video() {

    override fun getToolItemUpdater(): IARE_ToolItem_Updater? {
        return null
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
    }

    override fun getStyle(): IARE_Style {
        // Created once and reused. A null mToolItemView here makes the cast fail.
        if (null == mStyle) {
            mStyle = Are_Style_Video(context, editText, mToolItemView as ImageView)
        }
        return mStyle
    }

    override fun getView(context: Context?): View? {
        // With no context, this returns the cached view, which is null if no view has been built
        // yet.
        if (null == context) {
            return mToolItemView
        }
        if (null == mToolItemView) {
            val imgView = ImageView(context)
            // The square side is 30dp converted to pixels for the device density.
            val side: Int = Util.getPixelByDp(context, 30)
            imgView.layoutParams = LinearLayout.LayoutParams(side, side)
            imgView.setImageResource(R.drawable.video)
            imgView.bringToFront()
            mToolItemView = imgView
        }
        return mToolItemView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (ARE_Style_Video.REQUEST_CODE_CHOOSER == requestCode) {
                val select = data.serializableAny<ArrayList<LocalFile>>()
                // Only the first selected LocalFile is used. A missing or empty list ends the
                // handling without any action.
                val localFile = select?.firstOrNull()?:return
                openVideoPlayer(Uri.fromFile(localFile.file), localFile.file)
            } else if (ARE_Style_Video.REQUEST_CODE_CHOOSE_RESULT == requestCode) {
                data.stringAny()
                // The uri returned by the player activity is passed to insertVideo with null as
                // the second argument.
                val imgUri = data.data
                (getStyle() as Are_Style_Video).insertVideo(imgUri, null)
            }
        }
    }

    private fun openVideoPlayer(uri: Uri , file:File){
        val activity = (editText.context as Activity)
        // The editor's strategy is handed over through a static field, since the intent carries
        // only the uri and the file.
        ARe_VideoPlayerActivity.sVideoStrategy = editText.videoStrategy
        val intent = Intent()
        intent.setClass(activity, ARe_VideoPlayerActivity::class.java)
        intent.data = uri
        intent.serializable(file)
        // This reuses REQUEST_CODE_CHOOSE_RESULT, so the player's result reaches the second branch
        // of onActivityResult.
        activity.startActivityForResult(intent , Are_Style_Video.REQUEST_CODE_CHOOSE_RESULT)
    }

}
