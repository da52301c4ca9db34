/*
 * Dialog for sending a red envelope in a live stream: it shows the given user's score, lets the
 * description be edited through an input prompt, and on the positive button posts an equally
 * shared envelope. The envelope is built from the score and count fields and goes to the live that
 * is currently sending heartbeats.
 */
package com.talralio.mediapro.module.videoLive.personal.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.anko.input
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.videoLive.data.DataCenter
import com.talralio.mediapro.module.videoLive.network.GrantTypeENUM
import com.talralio.mediapro.module.videoLive.network.LiveRedEnvelopePostData
import com.talralio.mediapro.module.videoLive.network.LiveTypeENUM
import com.alribex.library.widget2021.dialog.DialogView

class RedEnvelopeSetupView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : DialogView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * 描述文本，点击后弹出输入框
     */
    private val mDescView: TextView

    /**
     * 可用积分，向下取整到百
     */
    private var mScoreVal = 0
        set(value) {
            field = value
            LogUtil.e("有 $field 点积分")
        }

    init {
        setTitle(R.string.live_send_red_envelope_setup_title)
        setCustomView(R.layout.live_red_envelope_setup_layout)

        mDescView = findViewById<TextView>(R.id.desc_text).apply {
            setOnClickListener {
                // Clicking the description opens an input prompt, and the text entered there
                // replaces the description.
                this@RedEnvelopeSetupView.input({ text = it })
            }
        }
    }

    fun show(user: UserVO) {
        // Integer division rounds down to a whole hundred, e.g. 1234 / 100 = 12, then 12 * 100 =
        // 1200; a negative score rounds toward zero.
        mScoreVal = (user.score / 100) * 100
        // The message is formatted with the raw, unrounded score.
        setMessage(R.string.live_send_red_envelope_message, user.score)
        super.show()
    }

    /**
     * Sends the envelope, shared equally, with the score and shares entered, to the live whose heartbeat runs (the
     * push screen's).
     */
    override fun onPositiveBtnClick(button: Button): Boolean {
        // Without heartbeat data there is no live to target, so nothing is sent.
        val liveId = DataCenter.mLiveHeartbeatCallbackData?.liveId ?: return true
        DataCenter.toSendRedEnvelope(context, LiveRedEnvelopePostData(liveId, LiveTypeENUM.live,
            findViewById<EditText>(R.id.score_edit).text.toString().toIntOrNull() ?: 0,
            findViewById<EditText>(R.id.count_edit).text.toString().toIntOrNull() ?: 0, GrantTypeENUM.average, 0, 0))
        return true
    }
}
