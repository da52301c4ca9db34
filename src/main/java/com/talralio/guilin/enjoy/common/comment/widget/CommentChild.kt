/*
 * Renders one child comment as a single TextView line of clickable spans: the author's name, an
 * optional separator and replied-to name, a colon and the message. Assigning `comment` rebuilds
 * the text through `updateText` and `toBuildSpannable`. Taps on names and the message, and the
 * delete/reply choices from the long-press popup, are all sent as typed events through
 * `mCallback`. Any event raised before `setCallback` is called is silently dropped. Reply input is
 * offered only when the current user is not blocked and `mCanComment` is true.
 */
package com.talralio.guilin.enjoy.common.comment.widget

import android.annotation.SuppressLint
import android.content.Context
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
import android.util.Log
import android.view.View
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.utils.CPopup
import com.talralio.guilin.enjoy.base.utils.CPopupWindowUtil
import com.talralio.guilin.enjoy.circle.widget.LinkMovementLongMethod
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.alribex.library.anko.color
import com.alribex.library.anko.message
import com.alribex.library.anko.toast
import com.alribex.library.events.IKCallback
import com.alribex.library.events.IKCallbackAble
import org.jetbrains.anko.dip
import org.jetbrains.anko.onLongClick
import java.util.HashMap

class CommentChild : TextView, IKCallbackAble, IKCallback {

    /**
     * The setter clears the text first, so assigning null leaves the view empty instead of showing
     * the previous comment.
     */
    internal var comment: IComment? = null
        set(value) {
            field = value
            this.text = ""
            if (this.comment == null) return
            updateText(comment!!)
        }

    /**
     * Checked by both reply paths, the long-press Reply choice and the message tap; when false,
     * those actions do nothing.
     */
    private var mCanComment = true
    private var mCallback: IKCallback? = null

    /**
     * Resolved once in the constructor and shared by both name spans.
     */
    private val mUsernameColorRes: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CommentChild)
        // Falls back to `app_blue` when the `CommentChild` styleable's first attribute is not set
        // in XML.
        mUsernameColorRes = a.getResourceId(0, R.color.app_blue)
        a.recycle()
        // Without a movement method, the `ClickableSpan`s built in `toBuildSpannable` would not
        // receive taps.
        movementMethod = LinkMovementLongMethod.getInstance(true)
        isClickable = true
        isFocusable = true
        dip(3).let {
            setPadding(0, it, 0, it)
        }
        // The `true` at the end consumes the long press, so Android does not also deliver a normal
        // click.
        onLongClick {
            CPopupWindowUtil.operate(this@CommentChild, comment) { type, target ->
                when (type) {
                    // The popup's target comment is passed on; no confirmation is shown here.
                    CPopup.Delete -> mCallback?.onCallback("comment.to_delete_child") {
                        iComment(target)
                    }
                    CPopup.Reply -> {
                        val self = User.self
                        // A blocked user gets a toast; an unblocked user with `mCanComment` false
                        // gets no feedback at all.
                        if (self != null && self.block) {
                            toast(R.string.user_block)
                        } else if (mCanComment) {
                            // `input` may return null, in which case nothing is shown; the typed
                            // text is sent as the message parameter.
                            input { m ->
                                mCallback?.onCallback("comment.to_reply_child") {
                                    iComment(target)
                                    message(m)
                                }
                            }?.show()
                        }
                    }
                }
            }
            true
        }
    }

    fun setCanComment(can: Boolean) {
        mCanComment = can
    }

    private fun updateText(c: IComment) {
        text = toBuildSpannable(c)
    }

    @SuppressLint("LongLogTag")
    private fun toBuildSpannable(c: IComment): SpannableStringBuilder {
        // Uses the main looper so the delayed span callbacks run on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        val highlightColor = ContextCompat.getColor(context, R.color.clickable_text_highlight)

        // Null pieces are skipped, so a comment with `parentId` 0 renders as name, colon, message
        // with no reply part.
        fun combineSpans(vararg spans: SpannableString?): SpannableStringBuilder {
            val spb = SpannableStringBuilder()
            if (spb.isNotEmpty()) spb.append("\n")
            spans.forEach {
                if (it != null) spb.append(it)
            }
            return spb
        }

        // Clickable span that briefly highlights the text view before running the callback
        fun clickable(@ColorRes colorRes: Int = -1, callback: () -> Unit): ClickableSpan {
            return object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // A colour of -1 keeps the view's default text colour; underlining is always
                    // removed.
                    if (colorRes != -1) ds.color = color(context, colorRes)
                    ds.isUnderlineText = false
                }

                /**
                 * Sets the highlight colour, waits 200 ms, runs the callback, then resets the
                 * highlight to 0 so it disappears.
                 */
                override fun onClick(widget: View?) {
                    if (widget is TextView) widget.highlightColor = highlightColor
                    handler.postDelayed({
                        callback()
                        if (widget is TextView) widget.highlightColor = 0
                    }, 200)
                }
            }
        }

        fun SpannableString.applySpan(span: Any) {
            // The span covers the whole piece, so every character of a name or the message is
            // tappable.
            setSpan(span, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        val username = SpannableString(c.userName).apply {
            applySpan(clickable(mUsernameColorRes) {
                mCallback?.onCallback("on_click_reply_user") {
                    iComment(c)
                }
            })
        }

        // The separator and replied-to name both appear only when `parentId` is nonzero; for
        // example, a `parentId` of 7 adds both pieces.
        val homeUsername = if (c.parentId != 0L) SpannableString(context.getString(R.string.sign_at)) else null
        val replyUsername = if (c.parentId != 0L) SpannableString(c.parentUserName).apply {
            applySpan(clickable(mUsernameColorRes) {
                mCallback?.onCallback("on_click_replied_user") {
                    iComment(c)
                }
            })
        } else null

        val colon = SpannableString(context.getString(R.string.sing_colon))

        val message = SpannableString(c.message).apply {
            Log.e("str", c.message)
            // No colour resource is given, so the message keeps the default text colour while
            // still being tappable.
            applySpan(clickable {
                val self = User.self
                if (self != null && self.block) {
                    toast(R.string.user_block)
                } else if (mCanComment) {
                    input { m ->
                        mCallback?.onCallback("comment.to_reply_child") {
                            iComment(c)
                            message(m)
                        }
                    }?.show()
                }
            })
        }

        return combineSpans(username, homeUsername, replyUsername, colon, message)
    }

    /**
     * Relays events received from elsewhere unchanged to this view's own callback.
     */
    override fun onCallback(type: String, params: HashMap<String, Any?>) {
        mCallback?.onCallback(type, params)
    }

    /**
     * Must be set before user interaction, because every event uses `mCallback?.` and is lost
     * while it is null.
     */
    override fun setCallback(callback: IKCallback) {
        mCallback = callback
    }
}
