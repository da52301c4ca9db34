/*
 * Renders one nested comment as a TextView of clickable spans and relays user actions as named
 * events to the IKCallback supplied through setCallback. Assigning comment rebuilds the text. A
 * long press opens a popup whose Delete or Reply choice sends "delComment" or
 * "comment_to_comment". Taps on the name, replied-to name or body post their event after a 200 ms
 * highlight on the main looper. Until setCallback runs, every event is dropped by the null-safe
 * calls.
 */
package com.talralio.guilin.enjoy.common.comment.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.utils.CPopup
import com.talralio.guilin.enjoy.base.utils.CPopupWindowUtil
import com.talralio.guilin.enjoy.circle.widget.LinkMovementLongMethod
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotCommentVo
import com.talralio.guilin.enjoy.scenic.been.scenicCommentBean
import com.alribex.library.anko.color
import com.alribex.library.anko.message
import com.alribex.library.events.IKCallback
import com.alribex.library.events.IKCallbackAble

import java.util.HashMap

import org.jetbrains.anko.dip
import org.jetbrains.anko.onLongClick

/**
 * 描述：内嵌评论
 */
class ScenicCommentChild
@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), IKCallbackAble, IKCallback {

    // Receives every event this view emits; it stays null until setCallback is called.
    private var mCallback: IKCallback? = null

    internal var comment: ScenicSpotCommentVo? = null
        set(value) {
            field = value
            // Clearing first means a null comment leaves the view empty instead of keeping the
            // previous comment's spans.
            text = ""
            comment?.let {
                updateText(it)
            }
        }

    init {
        // ClickableSpan onClick only fires when a link movement method handles touches on the
        // text.
        movementMethod = LinkMovementLongMethod.getInstance(true)
        isClickable = true
        isFocusable = true
        val padding = context.dip(3)
        setPadding(0, padding, 0, padding)
        // Long press hands the current comment to the popup helper, which reports the chosen
        // operation together with that comment.
        onLongClick {
            CPopupWindowUtil.operate(this@ScenicCommentChild, comment) { op, mComment ->
                when (op) {
                    CPopup.Delete -> {
                        mCallback?.onCallback("delComment") { scenicCommentBean(mComment) }
                    }
                    CPopup.Reply -> {
                        // The input result may be null, so the dialog is shown only when one was
                        // built; the entered text goes out with the comment bean.
                        val builder = this@ScenicCommentChild.input {
                            mCallback?.onCallback("comment_to_comment") {
                                scenicCommentBean(mComment)
                                message(it)
                            }
                        }
                        builder?.show()
                    }
                    else -> {

                    }
                }
            }
            // Returning true marks the long press as handled.
            true
        }
    }

    // Passes events straight through to the registered callback.
    override fun onCallback(type: String, params: HashMap<String, Any>) {
        mCallback?.onCallback(type, params)
    }

    override fun setCallback(callback: IKCallback) {
        mCallback = callback
    }

    private fun updateText(bean: ScenicSpotCommentVo) {
        text = bean.toBuildSpannable()
    }

    private fun ScenicSpotCommentVo.toBuildSpannable(): SpannableStringBuilder {
        val handler = Handler(Looper.getMainLooper())
        val highlight = ContextCompat.getColor(context, R.color.clickable_text_highlight)

        // Null arguments are skipped, so an absent reply segment leaves no gap in the joined text.
        fun joinSpans(vararg spans: SpannableString?): SpannableStringBuilder {
            return with(SpannableStringBuilder()) {
                if (this.isNotEmpty()) this.append("\n")
                for (span in spans) {
                    span?.let {
                        this.append(it)
                    }
                }
                this
            }
        }

        // The default colorResId of -1 keeps the paint's current color; underline is removed for
        // every span.
        fun clickable(
                @ColorRes colorResId: Int = -1,
                callback: () -> Unit
        ): ClickableSpan = object : ClickableSpan() {
            // The highlight is set at once and reset to transparent only after the delayed
            // callback has run.
            override fun onClick(widget: View?) {
                val textView = widget as? TextView
                textView?.highlightColor = highlight
                // keep the highlight visible briefly before running the callback
                handler.postDelayed({
                    callback()
                    val restore = widget as? TextView
                    restore?.highlightColor = Color.TRANSPARENT
                }, 200)
            }

            override fun updateDrawState(ds: TextPaint) {
                if (colorResId != -1) {
                    ds.color = context.color(colorResId)
                }
                ds.isUnderlineText = false
            }
        }

        // Covers the whole string, so any tap on that segment triggers the span.
        fun SpannableString.applySpan(span: Any) {
            this.setSpan(span,
                    0,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        val userName = SpannableString(this.comment_userName)
        userName.applySpan(clickable(R.color.app_blue) {
            mCallback?.onCallback("on_click_reply_user") { scenicCommentBean(this@toBuildSpannable) }
        })

        var replied: SpannableString? = null
        var replyUser: SpannableString? = null
        // Only a topic_comment_id of exactly 0 omits the reply part. With id 5 the text reads
        // name, sign_at, target name, colon, body; with id 0 it reads name, colon, body.
        if (this.topic_comment_id == null || this.topic_comment_id != 0L) {
            replied = SpannableString(context.getString(R.string.sign_at))
            replyUser = SpannableString(this.topic_comment_userName)
            replyUser.applySpan(clickable(R.color.app_blue) {
                mCallback?.onCallback("on_click_replied_user") { scenicCommentBean(this@toBuildSpannable) }
            })
        }
        val sign = SpannableString(context.getString(R.string.sing_colon))
        val comment = SpannableString(this.comment)
        // Passing only the callback leaves the body in the view's normal text color.
        comment.applySpan(clickable(callback = {
            mCallback?.onCallback("comment.to_reply_child") { scenicCommentBean(this@toBuildSpannable) }
        }))
        // Order here fixes the visible order of the segments.
        return joinSpans(userName, replied, replyUser, sign, comment)
    }
}
