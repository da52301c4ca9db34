/*
 * Supplies the collapsing header for a radio detail page and plays the radio's stream while that
 * view exists. Building the header first releases any earlier player, then creates, wires and
 * asynchronously prepares a new one on the application context. onPrepared starts playback, while
 * completion, error and view destruction all release the player through one helper that leaves the
 * field null.
 */
package com.talralio.mediapro.module.radio

import android.content.Context
import android.view.View

import com.talralio.mediapro.module.detail.DetailAbstractFragment
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.interfaces.IDetailCollapseView
import com.talralio.mediapro.module.radio.data.RadioDetailVO
import com.talralio.mediapro.module.radio.widget.RadioHeaderUi
import com.alribex.library.anko.dip
import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYMediaPlayer

class RadioDetailFragment : DetailAbstractFragment(), IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {
    private var mMediaPlayer: KSYMediaPlayer? = null

    override fun iDetailInitializeCollapseView(context: Context, detail: DetailVO): IDetailCollapseView? {
        // 广播详情
        val vo = detail.data as? RadioDetailVO ?: return null
        // 释放
        this.toReleaseMediaPlayer()
        // Any exception while building or setting the data source releases the partly set-up
        // player, and the header is still returned without audio.
        try {
            this.mMediaPlayer = KSYMediaPlayer.Builder(this.context?.applicationContext).build()
            this.mMediaPlayer?.setOnPreparedListener(this)
            this.mMediaPlayer?.setOnCompletionListener(this)
            this.mMediaPlayer?.setOnErrorListener(this)
            this.mMediaPlayer?.setDataSource(vo.playAddress)
            // Preparation is asynchronous, so playback begins only once onPrepared is called back.
            this.mMediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            this.toReleaseMediaPlayer()
        }
        // ui
        return object : IDetailCollapseView {
            override fun getIDetailCollapseView(): View {
                return RadioHeaderUi(context).apply { this.setup(vo) }
            }

            override fun getIDetailCollapseViewHeight(): Int {
                // The header has a fixed height of 200 dp, converted to pixels by dip.
                return dip(200)
            }
        }
    }

    /**
     * Uses the field rather than mp, so if the player was released before preparation finished,
     * nothing is started.
     */
    override fun onPrepared(mp: IMediaPlayer) {
        // 准备完毕
        this.mMediaPlayer?.start()
    }

    // 播放结束
    override fun onCompletion(mp: IMediaPlayer) = this.toReleaseMediaPlayer()

    // 播放异常
    override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        this.toReleaseMediaPlayer()
        // Returning true reports the error as handled once the player has been released.
        return true
    }

    /**
     * 释放
     * */
    private fun toReleaseMediaPlayer() {
        this.mMediaPlayer?.stop()
        this.mMediaPlayer?.release()
        // Clearing the field makes repeated calls harmless, since later calls find null and skip
        // stop and release.
        this.mMediaPlayer = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.toReleaseMediaPlayer()
    }
}
