/*
 * A horizontal action bar for comment screens that turns taps on its comment text, share, collect,
 * message and attention views into named string events sent through one IKCallback. Any tap while
 * User.self is null opens the login route instead. Three flags gate comment, collect and share,
 * and each setCan*Current method updates its flag, icon or background and click listener together.
 * The comment and share events carry a payload built in a lambda: the typed text, or the share
 * type. Taps before setCallback(IKCallback) runs are dropped because the callback is null.
 */
package com.talralio.guilin.enjoy.common.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.text
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.share.tryToShare
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.hideChild
import com.alribex.library.anko.load
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.toast
import com.alribex.library.events.IKCallback
import com.alribex.library.events.IKCallbackAble
import org.jetbrains.anko.backgroundResource

class CommentNav @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        delStyleAttr: Int = 0
):
        LinearLayout(context, attrs, delStyleAttr),
        IKCallbackAble {
    /**
     * Receives every event from onNavClick; while null, each event is silently discarded.
     */
    private var mCallback: IKCallback? = null
    /**
     * Checked in onNavClick as a second guard beside listener removal; message and attention have
     * no such flag.
     */
    private var mCommentBoolean = false
    private var mCollectionBoolean = false
    private var mShareBoolean = false

    companion object {
        const val TO_COMMENT = "comment_nav_to_comment"
        const val ON_MESSAGE_CLICK = "comment_nav_on_message_click"
        const val ON_ATTENTION_CLICK = "comment_nav_on_attention_click"
        const val ON_SHARE_CLICK = "comment_nav_on_share_click"
        const val ON_COLLECT_CLICK = "comment_nav_on_collect_click"
    }

    /**
     * The flags are set true after the layout is built, so comment, collect and share start
     * enabled until a setCan*Current call changes them.
     */
    init {
        initializeLayout()
        initializeAttrs(context, attrs)
        mCommentBoolean = true
        mCollectionBoolean = true
        mShareBoolean = true
    }

    private fun initializeLayout() {
        View.inflate(context, R.layout.layout_comment_navigation, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.HORIZONTAL
        // The attention image starts hidden, so ON_ATTENTION_CLICK can only fire once it is made
        // visible.
        hideChild(R.id.attention_image)
        // One handler serves all five views and dispatches on the clicked view's id.
        addUiClick({ onNavClick(it) }, R.id.comment_text, R.id.share_image, R.id.collect_image,R.id.message_image, R.id.attention_image)
    }

    private fun onNavClick(it: View) {
            // The login check runs before any flag, so a logged-out user is routed to login from
            // any enabled control.
            if (User.self == null){
                openActivity("app/login/activity")
            } else {
                when (it.id) {
                    R.id.comment_text -> {
                        if (mCommentBoolean) {
                            val self = User.self
                            // A blocked user gets a toast instead of the input dialog; input may
                            // return null, in which case nothing is shown.
                            if (self != null && self.block) {
                                toast(R.string.user_block)
                            } else {
                                input { content ->
                                    mCallback?.onCallback(TO_COMMENT) {
                                        text(content)
                                    }
                                }?.show()
                            }
                        }
                    }
                    R.id.share_image -> {
                        if (mShareBoolean) {
                            // tryToShare lets the user pick a target, and its type becomes the
                            // event payload through shareType.
                            context.tryToShare { iconType ->
                                mCallback?.onCallback(ON_SHARE_CLICK) {
                                    shareType(iconType.type) }
                            }
                        }
                    }
                    R.id.collect_image -> {
                        if (mCollectionBoolean)
                            mCallback?.onCallback(ON_COLLECT_CLICK)
                    }
                    R.id.message_image -> mCallback?.onCallback(ON_MESSAGE_CLICK)
                    R.id.attention_image -> mCallback?.onCallback(ON_ATTENTION_CLICK)
                }
            }
    }

    private fun initializeAttrs(context: Context, attrs: AttributeSet?) {
        // No attribute is read before recycling, so XML attributes set on this view have no
        // effect.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CommentNav)
        a.recycle()
    }

    /**
     * Disabling swaps in the pressed-style background and removes the listener; enabling restores
     * the selector and reattaches onNavClick, so false then true fully round-trips.
     */
    fun setCanCommentCurrent(canComment: Boolean){
        val commentText: TextView = findViewById(R.id.comment_text)
        mCommentBoolean = canComment
        if (!canComment){
            commentText.backgroundResource = R.drawable.base_round_corner_gray_border_pressed
            commentText.setOnClickListener(null)
            commentText.isClickable = false
        }else{
            commentText.backgroundResource = R.drawable.base_round_corner_gray_border_selector
            addUiClick({ onNavClick(it) }, R.id.comment_text)
        }
    }

    fun setCanCollectionCurrent(canCollect: Boolean){
        val iv: ImageView = findViewById(R.id.collect_image)
        mCollectionBoolean = canCollect
        if (!canCollect){
            iv.load(R.drawable.comment_icon_collect_un_use)
            iv.setOnClickListener(null)
            iv.isClickable = false
        }else {
            addUiClick({ onNavClick(it) }, R.id.collect_image)
            iv.load(R.drawable.comment_icon_collect_gray)
        }
    }

    /**
     * Only the icon changes, not mCollectionBoolean; a later setCanCollectionCurrent(true) reloads
     * the gray icon and hides a collected state.
     */
    fun isCollection(collected: Boolean){
        val iv: ImageView = findViewById(R.id.collect_image)
        if (collected) {
            iv.load(R.drawable.collection_true)
        } else {
            iv.load(R.drawable.comment_icon_collect_gray)
        }
    }

    fun setCanShareCurrent(canShare: Boolean){
        val iv: ImageView = findViewById(R.id.share_image)
        mShareBoolean = canShare
        if (!canShare){
            iv.load(R.drawable.comment_icon_share_un_use)
            iv.setOnClickListener(null)
            iv.isClickable = false
        } else {
            iv.load(R.drawable.comment_icon_share_gray)
            addUiClick({ onNavClick(it) }, R.id.share_image)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Trace log tagged with this view, including the current thread id
        val thread = Thread.currentThread()
        // The view's toString serves as the log tag.
        Log.i(toString(), " -->>  trace start thread=${thread.id}  <<--  (((onDetachedFromWindow)))   -->>  trace end  <<--")
    }
    /**
     * The lambda form is passed to the interface's own implementation instead of being stored
     * here.
     */
    override fun setCallback(callback: (String, HashMap<String, Any>) -> Unit) {
        super<IKCallbackAble>.setCallback(callback)
    }

    override fun setCallback(callback: IKCallback) {
        mCallback = callback
    }

}
