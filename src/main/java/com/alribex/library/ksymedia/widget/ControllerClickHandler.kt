/*
 * Routes clicks on the media controller's views to actions by matching the clicked view's id in
 * one if-else chain. Each branch either changes state on the shared KSYMediaControllerView (flags
 * such as isPause, toFloatingWindow and cap_stop, or panel visibility) or calls its methods.
 * Playback itself goes through the FloatingPlayer singleton's texture view, and orientation
 * changes go through the Activity behind the context. Clip recording starts at screen_cap and ends
 * at cap_pause, delete_cap or save_cap.
 */
package com.alribex.library.ksymedia.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.alribex.library.anko.getActivity
import com.alribex.library.ksymedia.R
import com.alribex.library.ksymedia.model.FloatingPlayer
import java.io.File

/**
 * 控制器点击事件处理器
 */
internal class ControllerClickHandler(val controller: KSYMediaControllerView,
                                      val context: Context) : ((View) -> Unit) {
    /**
     * Ids that match no branch do nothing; the controller bar and both landscape panels are
     * matched on purpose with an empty body.
     */
    override fun invoke(view: View) {
        if (view.id === R.id.vod_display_back_portrait) {  // 返回键,进入悬浮窗口
            controller.toFloatingWindow = true
        } else if (view.id === R.id.vod_display_back_landscape) {//全屏情况下的返回键
            // This is a safe cast, so when the context is not an Activity the orientation stays as
            // it is.
            val activity = context as? Activity
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (view.id === R.id.vod_display_pause || view.id === R.id.pause_landscape) {//播放、暂停
            // isPause true means playback is paused, so this branch resumes it; the portrait and
            // landscape buttons get the same icon so both layouts agree.
            if (controller.isPause) {
                controller.pause.setImageResource(R.mipmap.stop_full_screen)
                controller.pause_landscape.setImageResource(R.mipmap.stop_full_screen)
                FloatingPlayer.getInstance().getKSYTextureView().start()
                // Both branches write the flag to the editor, and the apply below commits it once.
                controller.editor.putBoolean("isPlaying", true)
            } else {
                controller.pause.setImageResource(R.mipmap.start)
                controller.pause_landscape.setImageResource(R.mipmap.start)
                FloatingPlayer.getInstance().getKSYTextureView().pause()
                controller.editor.putBoolean("isPlaying", false)
                controller.loadingProgress.visibility
            }
            controller.editor.apply()
            // The flag flips after the branch runs, so the next click takes the opposite path.
            controller.isPause = !controller.isPause
        } else if (view.id === R.id.vod_display_full_screen) { //全屏
            val activity = context.getActivity()
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (view.id === R.id.next_landscape) { //下一集
            controller.playNextVideo()
        } else if (view.id === R.id.more_landscape) {//更多设置
            controller.hideLandscapePanel()
            controller.more_content.visibility = View.VISIBLE
        } else if (view.id === R.id.clarity_landscape) {//画质设置
            controller.hideLandscapePanel()
            controller.clarity_content.visibility = View.VISIBLE
        } else if (view.id === R.id.screen_shot) {//截图
            controller.saveBitmap()
        } else if (view.id === R.id.screen_cap) {//视频截取
            // Recording is refused under hardware decoding or when the stored clarity is anything
            // but normal; with no stored value the default is high, so it is refused until normal
            // is chosen.
            if (controller.useHwDecoder) Toast.makeText(context, "录制视频请切换至软解", Toast.LENGTH_LONG).show() else if (controller.mSettings.getString("clarity", KSYMediaControllerView.Setting.CLARITY_HIGH) != KSYMediaControllerView.Setting.CLARITY_NORMAL) Toast.makeText(context, "当前视频清晰度过高，请切换至标清", Toast.LENGTH_LONG).show() else {
                controller.hideLandscapePanel()
                controller.showStatusBar()
                controller.screen_cap_content.visibility = View.VISIBLE
                controller.saveVideo()
                // An empty listener makes the overlay clickable, so its taps are consumed and do
                // not reach the views beneath it.
                controller.screen_cap_content.setOnClickListener({})
            }
        } else if (view.id === R.id.vod_controller_bar || view.id === R.id.landscape_bottom_panel || view.id === R.id.landscape_top_panel) {
        } //控制器背景,此处用于阻断点击事件
        else if (view.id === R.id.cap_pause) {//剪辑播放
            controller.cap_stop = true
        } else if (view.id === R.id.delete_cap) {//剪辑删除
            controller.cap_stop = true
            controller.landscape_content.visibility = View.VISIBLE
            controller.deleteVideo()
            controller.screen_cap_content.visibility = View.GONE
        } else if (view.id === R.id.save_cap) {//剪辑保存
            controller.save_video.visibility = View.VISIBLE
            //发送广播通知相册刷新
            val uri = Uri.fromFile(File(controller.videoPath))
            // Asks the media scanner to index the saved clip so that it appears in the gallery.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            // After 2000 ms the saved notice and the recording overlay are hidden and the
            // landscape panel comes back; if mHandler is null, this reset never runs.
            controller.mHandler?.postDelayed(Runnable {
                controller.save_video.visibility = View.GONE
                controller.screen_cap_content.visibility = View.GONE
                controller.landscape_content.visibility = View.VISIBLE }, 2000)
        }
    }

}
