/*
 * Renders one reply under a comment as a single run of clickable spans: the author name
 * (optionally with a place prefix), optionally a separator and the replied-to name, a colon, then
 * the message. setup stores the comment and either hides the view or builds the text through
 * toBuildSpannable, which decides whether to show the target name and passes the pieces to
 * toCompileText. toCompileText wraps each piece in a span from getClickableSpan and joins them
 * with compileSpan. A long press opens a delete/reply popup for the stored comment, and the
 * operable flag gates that popup and some of the span callbacks.
 */
package com.talralio.mediapro.module.comment.weight

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.utils.CPopup
import com.talralio.mediapro.core.utils.CPopupWindowUtil
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.talking.data.TalkingCenter
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.interfaces.iTalkingDelFun
import com.talralio.mediapro.module.talking.weight.LinkMovementLongMethod
import com.alribex.library.anko.color
import com.alribex.library.anko.string
import com.alribex.library.anko2021.selectableItemBackground

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip

class CommentReplyItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Comment last passed to setup; it is null before setup or after setup(null), and in that case
     * a long press shows no popup.
     */
    private var data: CommentVO? = null
    /**
     * Resolved once from the usernameColor attribute and used to color both the author span and
     * the replied-to span.
     */
    private val mUsernameColorRes: Int

    /**
     * When false, a long press shows no popup and the name-click logs are skipped; the message
     * span still runs its callback.
     */
    var operable: Boolean = true

    init {
        // init attribute
        context.obtainStyledAttributes(attrs, R.styleable.CommentReplyItem).apply {
            // getResourceId returns R.color.app_blue when the attribute is not set in XML.
            mUsernameColorRes = getResourceId(R.styleable.CommentReplyItem_usernameColor, R.color.app_blue)
            // The TypedArray must be recycled, so the value is read before this call.
            recycle()
        }
        // init style
        background = selectableItemBackground

        // A movement method is required for the ClickableSpans in the text to receive touch
        // events.
        movementMethod = LinkMovementLongMethod.getInstance(true)

        isClickable = true

        isFocusable = true

        // Converts 3dp to pixels and uses it as equal top and bottom padding.
        dip(3).apply {
            setPadding(0, this, 0, this)
        }

        setOnLongClickListener {
            Log.e("CommentReplyItem", "on long click to delete comment")
            data?.let {data->
                if (!operable) {
                    return@let
                }
                // The popup reports the chosen operation; Delete removes the comment from
                // TalkingCenter and posts CommentDeletedEvent only inside iTalkingDelFun's
                // completion callback.
                CPopupWindowUtil.operate(this, data) { type, entity ->
                    when (type) {
                        CPopup.Delete -> entity.iTalkingDelFun(context) {
                            TalkingCenter.deleted(data)
                            EventBus.getDefault().post(CommentDeletedEvent(data))
                        }
                        CPopup.Reply -> {
                            (data as? ICommentAble)?.iCommentAbleSubmit(this) {
                                // no operation
                            }
                        }
                        else -> {}
                    }
                }
            }
            // Returning true consumes the long press even when no popup was shown, so no ordinary
            // click follows it.
            true
        }

        // for preview mode in AS
        if (isInEditMode) {
            // Fills sample text only in the layout editor, where setup is never called.
            with(context) {
                setText(
                    toCompileText(
                        string(R.string.default_placement),
                        string(R.string.default_username_a),
                        string(R.string.default_username_b),
                        string(R.string.circle_default_message),
                    ) {
                        // no operation
                    }
                )
            }
        }
    }

    /**
     * setup comment reply
     * @param parent parent comment, may be null
     * @param comment comment to display, null hides the view
     */
    fun setup(parent: ICommentAble?, comment: CommentVO?) {
        // Assigned before the null check so that a reused view given null drops its previous
        // comment as well.
        data = comment

        if (comment == null) {
            visibility = View.GONE
            return
        }

        text = comment.toBuildSpannable(parent)
        visibility = View.VISIBLE
    }

    private fun ITalkingVO.toBuildSpannable(iCommentAble: ICommentAble?): SpannableStringBuilder {

        // Example: if the parent's child ID is 10 and this reply's parent ID is 10, haveParent is
        // true and the text is "name: msg"; with a parent ID of 11, the other user's name is added
        // after the separator.
        val haveParent = if (iCommentAble == null) {
            false
        } else {
            val pid = this.iTalkingVoParentID
            val cid = iCommentAble.iCommentAbleChildID
            pid == cid
        }

        val targetI = if (haveParent) {
            null
        } else {
            this.iTalkingVoOtherName
        }

        // Clicking the message casts this reply to ICommentAble and, if that succeeds, starts a
        // reply submission from this view.
        return toCompileText(
            placement = iTalkingIpHomePlace,
            username = this.iTalkingVoSelfName,
            target = targetI,
            message = this.iTalkingVoMsg,
        ) {
            (this as? ICommentAble)?.iCommentAbleSubmit(this@CommentReplyItem) {
                // no operation
            }
        }
    }

    /**
     * compile reply
     * @param placement location
     * @param username comment username
     * @param target at username for the comment
     * @param message comment message
     * @param callback invoked when the message is clicked
     */
    private fun toCompileText(
        placement: String?,
        username: String?,
        target: String?,
        message: String?,
        callback: () -> Unit
    ): SpannableStringBuilder {
        // All spans built for this text share this main-looper handler for their delayed
        // callbacks.
        val mHandler = Handler(Looper.getMainLooper())
        val highlight = ContextCompat.getColor(context, R.color.clickable_text_highlight)

        // Without a placement only the username is shown; otherwise the comment_username format
        // string combines the placement and the username.
        val self = if (placement == null) {
            SpannableString(username) // just username
        } else {
            // [ placement ] + [ username ]
            SpannableString(CApplication.self.getString(R.string.comment_username, placement, username))
        }.apply {
            applySpan(
                this,
                mHandler.getClickableSpan(highlight, this@CommentReplyItem, mUsernameColorRes) {
                    if (operable)
                        Log.e("CommentReplyItem", "on reply user click")
                }
            )
        }

        // The separator is created only when a target name exists, so it never appears on its own.
        val sign = if (target != null) {
            // at username
            SpannableString(context.getString(R.string.sign_at))
        } else {
            // null
            null
        }?.apply {
                applySpan(
                    this,
                    mHandler.getClickableSpan(highlight, this@CommentReplyItem, R.color.text_color_gray) {
                        // This callback only reads operable, so clicking the separator has no
                        // effect beyond the highlight.
                        operable
                    }
                )
            }

        // either replied to user
        val replied = if (target != null) {
            // replied to user
            SpannableString(target)
        } else {
            null
        }?.apply {
            applySpan(
                this,
                mHandler.getClickableSpan(highlight, this@CommentReplyItem, mUsernameColorRes) {
                    if (operable)
                        Log.e("CommentReplyItem", "on replied user click")
                }
            )
        }

        // The colon is clickable only so that it gets the gray color and the highlight; its
        // callback does nothing.
        val colon = SpannableString(context.getString(R.string.sing_colon)).apply {
            applySpan(this, mHandler.getClickableSpan(highlight, this@CommentReplyItem, R.color.text_color_gray) {
                // nothing
            })
        }

        // No colorRes is passed here, so the default -1 makes updateDrawState draw the message in
        // gray.
        val msg = SpannableString(message).apply {
            applySpan(this, mHandler.getClickableSpan(highlight, this@CommentReplyItem) {
                callback()
            })
        }
        return compileSpan(self, sign, replied, colon, msg)
    }

    /**
     * compile multi SpannableString into one, skipping nulls
     * @param strings text need to be handled
     */
    private fun compileSpan(vararg strings: SpannableString?): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            if (this.isNotEmpty()) {
                this.append("\n")
            }
            // Null pieces are skipped, so a reply without a target becomes self, colon and
            // message.
            strings.forEach {
                if (it != null)
                    append(it)
            }
        }
    }

    /**
     * get a clickable span that runs the callback 200ms after the click
     * @param highlight click text color
     * @param tv view used to resolve colors
     * @param colorRes text color resource, -1 for gray
     * @param callback click callback
     */
    private fun Handler.getClickableSpan(
        highlight: Int,
        tv: CommentReplyItem,
        colorRes: Int = -1,
        callback: () -> Unit
    ): ClickableSpan {
        // Each click sets the highlight, runs the callback 200 ms later on the handler, and then
        // clears the highlight to transparent.
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as? TextView)?.highlightColor = highlight
                this@getClickableSpan.postDelayed({
                    callback()
                    (widget as? TextView)?.highlightColor = Color.TRANSPARENT
                }, 200)
            }

            override fun updateDrawState(ds: TextPaint) {
                // -1 is the sentinel for "no color given" and falls back to text_color_gray; the
                // underline is always turned off.
                if (colorRes != -1) {
                    ds.color = tv.context.color(colorRes)
                } else {
                    ds.color = tv.context.color(R.color.text_color_gray)
                }
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * apply a span over the whole SpannableString
     * @param span text to apply the span to
     * @param clickableSpan span to apply
     */
    private fun CommentReplyItem.applySpan(span: SpannableString, clickableSpan: Any) {
        // The span covers the whole string from 0 to its length, so any part of a piece triggers
        // that piece's callback.
        span.setSpan(
            clickableSpan,
            0,
            span.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}
