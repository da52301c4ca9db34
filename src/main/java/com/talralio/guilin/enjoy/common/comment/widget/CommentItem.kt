/*
 * Renders one comment as a LinearLayout: avatar, name, time, text, a pinned label, an image list,
 * an optional video cover, thumbs up and down state, and a capped list of CommentChild replies.
 * The views do not act on user input themselves. They forward string action keys through the
 * IKCallback given to setCallback, and the callbacks of child replies are relayed to that same
 * callback. update binds an IComment and rebuilds the replies each time it is called. playVideo
 * and closeVideo attach a caller-owned KSYMediaLayout to the video container and detach it again.
 */
package com.talralio.guilin.enjoy.common.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.utils.CPopup
import com.talralio.guilin.enjoy.base.utils.CPopupWindowUtil
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.attachTo
import com.alribex.library.anko.hide
import com.alribex.library.anko.load
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.remove
import com.alribex.library.anko.show
import com.alribex.library.anko.toast
import com.alribex.library.anko.visible
import com.alribex.library.events.IKCallback
import com.alribex.library.events.IKCallbackAble
import com.alribex.library.ksymedia.widget.KSYMediaLayout
import com.alribex.library.ksymedia.widget.alphaAnimateTo
import com.alribex.library.anko.message
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onLongClick

/**
 * The inflated layout can be swapped through the CommentItem styleable, but it must supply every
 * id looked up in init.
 */
open class CommentItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IKCallbackAble {

    /**
     * This holds the comment last bound by update. The thumbs checks and the long-press popup read
     * it; it stays null until the first update.
     */
    internal var mComment: IComment? = null

    /**
     * Every action leaves the view only through this callback; while it is null, taps do nothing
     * beyond toasts.
     */
    private var mCallback: IKCallback? = null

    private var mVideo: KSYMediaLayout? = null

    /**
     * When this is null, playVideo does nothing.
     */
    private var mVideoPath: String? = null

    private val mHeadImage: ImageView

    private val mNameText: TextView

    private val mTimeText: TextView

    private val mMessageText: TextView

    private val mTopText: TextView

    private val mVideoLayout: ViewGroup

    private val mVideoContainer: ViewGroup

    private val mCoverLayout: View

    private val mCoverImage: ImageView

    private val mImageLayout: CommentImageListUi

    private val mChildrenLayout: LinearLayout

    private val mThumbsUpImg: ImageView

    /**
     * This is a safe cast, so a layout without a thumbsUpText view is allowed; the count is then
     * simply not shown.
     */
    private val mThumbsUpText: TextView?

    private val mThumbsDownImg: ImageView

    private val mThumbsDownText: TextView?

    /**
     * 用于区分 子评论不需要显示 更多
     */
    private var isDetails: Boolean = false

    /**
     * toReplyRoot checks this flag, and update copies it into each child. It must be set before
     * update for the children to get the same value.
     */
    var canComment: Boolean = true

    init {
        val resId: Int
        context.obtainStyledAttributes(attrs, R.styleable.CommentItem).also {
            // Reads index 0 of the styleable and falls back to the inner layout when the attribute
            // is absent.
            resId = it.getResourceId(0, R.layout.comment_item_layout_inner)
        }.recycle()

        // Inflates with this as the root, so the findViewById calls below search the new children.
        // The hard casts throw if a custom layout lacks an id or uses a different view type.
        View.inflate(context, resId, this)

        mHeadImage = findViewById<View>(R.id.headImg) as ImageView
        mNameText = findViewById<View>(R.id.nameText) as TextView
        mTimeText = findViewById<View>(R.id.timeText) as TextView
        mMessageText = findViewById<View>(R.id.messageText) as TextView
        mTopText = findViewById<View>(R.id.to_top) as TextView
        // Stays hidden until update sees status 3.
        hide(mTopText)
        mVideoLayout = findViewById<View>(R.id.videoLayout) as ViewGroup
        mVideoContainer = findViewById<View>(R.id.video_container) as ViewGroup
        mCoverLayout = findViewById<View>(R.id.coverLayout) as View
        mCoverImage = findViewById<View>(R.id.coverImage) as ImageView
        mImageLayout = findViewById<View>(R.id.imageLayout) as CommentImageListUi
        mChildrenLayout = findViewById<View>(R.id.commentsLayout) as LinearLayout
        mThumbsUpImg = findViewById<View>(R.id.thumbsUpImg) as ImageView
        mThumbsUpText = findViewById<View>(R.id.thumbsUpText) as? TextView
        mThumbsDownImg = findViewById<View>(R.id.thumbsDownImg) as ImageView
        mThumbsDownText = findViewById<View>(R.id.thumbsDownText) as? TextView

        // All five targets first require a logged-in User.self; without one they open the login
        // route instead of acting.
        addUiClick(this, { v ->
            if (User.self == null) {
                openActivity("app/login/activity")
            } else {
                when (v.id) {
                    R.id.thumbsUpImg, R.id.thumbsUpLayout -> onThumbsUpClick()
                    R.id.thumbsDownImg, R.id.thumbsDownLayout -> onThumbsDownClick()
                    R.id.commentBtn -> onCommentBtnClick()
                }
            }
        },
            R.id.thumbsUpLayout, R.id.thumbsDownLayout, R.id.commentBtn, R.id.thumbsUpImg, R.id.thumbsDownImg
        )

        mMessageText.onClick { toReplyRoot() }
        // Returning true consumes the long press, so the plain tap reply above does not also fire.
        mMessageText.onLongClick {
            CPopupWindowUtil.operate(this@CommentItem, mComment) { type, _ ->
                when (type) {
                    CPopup.Reply -> toReplyRoot()
                    CPopup.Delete -> toDeleteRoot()
                }
            }
            true
        }

        addUiClick(this, { }, mNameText, mHeadImage)

        // Only image-click events are passed on, renamed to comment.on_image_clicked with the same
        // params; other types are dropped.
        mImageLayout.setCallback { type, params ->
            when (type) {
                "comment_image_list_ui.on_image_click" -> {
                    mCallback?.onCallback("comment.on_image_clicked", params)
                }
            }
        }

        // Tapping the cover only asks the owner to decide; playback starts only when playVideo is
        // called.
        mCoverLayout.onClick {
            mCallback?.onCallback("comment.to_check_video_play")
        }
    }

    override fun setCallback(callback: IKCallback) {
        mCallback = callback
    }

    protected open fun onThumbsUpClick() {
        mComment?.let {
            // A praiseStatus of 2 blocks the up vote with a toast. If no comment is bound, the
            // check is skipped and the callback still fires.
            if (it.praiseStatus == 2) {
                //已经点过踩了
                toast(R.string.toast_had_thumbs_down)
                return
            }
        }
        mCallback?.onCallback("comment.to_thumbs_up")
    }

    protected open fun onThumbsDownClick() {
        mComment?.let {
            // This mirrors onThumbsUpClick: a status of 1 blocks the down vote.
            if (it.praiseStatus == 1) {
                //已经点过赞了
                toast(R.string.toast_had_thumbs_up)
                return
            }
        }

        mCallback?.onCallback("comment.to_thumbs_down")
    }

    protected open fun onCommentBtnClick() {
        toReplyRoot()
    }

    internal fun toDeleteRoot() {
        mCallback?.onCallback("comment.to_delete_root")
    }

    internal fun toReplyRoot() {
        // When replies are disabled it returns silently. A blocked user gets a toast, and everyone
        // else gets an input dialog whose text is sent as the message of comment.to_reply_root.
        if (!canComment) return
        if (User.self?.block == true) {
            toast(R.string.user_block)
        } else {
            input { content ->
                mCallback?.onCallback("comment.to_reply_root") { message(content) }
            }?.show()
        }
    }

    fun isDetails(isDetails: Boolean) {
        this.isDetails = isDetails
    }

    /**
     * This can run again on the same view. Every visible field is overwritten, and the reply list
     * is rebuilt from scratch.
     */
    open fun update(comment: IComment) {
        mComment = comment
        mVideoPath = comment.videoUrl
        mHeadImage.load(comment.userImage, R.drawable.user_gray)
        // Status 3 shows the pinned label; any other status hides it again, which matters when a
        // view is rebound.
        if (comment.status == 3) {
            show(mTopText)
        } else {
            hide(mTopText)
        }
        mNameText.text = comment.userName
        mMessageText.text = comment.message
        mTimeText.text = comment.time
        mImageLayout.update(comment.images)


        // A non-null videoUrl shows the video block and loads its cover image; null hides the
        // whole block.
        comment.videoUrl
            ?.let { video ->
                show(mVideoLayout)
                mVideoPath = video
                mCoverImage.load(comment.videoImage, R.drawable.ksy_default_thumbnail)
            }
            ?: hide(mVideoLayout)

        mThumbsUpText?.text = "${comment.thumbsUp}"
        mThumbsDownText?.text = "${comment.thumbsDown}"

        // Values other than 0, 1 and 2 leave the icons as they were from the previous binding.
        when (comment.praiseStatus) {
            0 -> {
                mThumbsUpImg.setImageResource(R.drawable.praise_gray)
                mThumbsDownImg.setImageResource(R.drawable.un_praise_gray)
            }
            1 -> {
                mThumbsUpImg.setImageResource(R.drawable.praise_red)
                mThumbsDownImg.setImageResource(R.drawable.un_praise_gray)
            }
            2 -> {
                mThumbsUpImg.setImageResource(R.drawable.praise_gray)
                mThumbsDownImg.setImageResource(R.drawable.un_praise_red)
            }
        }


        mChildrenLayout.run {
            // The old reply views are cleared first, so rebinding does not stack duplicate
            // replies.
            removeAllViews()
            comment.children
                .takeIf { it.isNotEmpty() }
                ?.let { children ->
                    show(this)

                    val list = children
                    val trace = "******-CommentItem---update-=${children.size}------***********"
                    Log.i(
                        this@CommentItem.toString(),
                        " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($trace)))   -->>  trace end  <<--"
                    )

                    // Outside details mode the count is capped at 3; for example, 5 replies show 3
                    // and 2 replies show 2. In details mode all 5 are shown.
                    var count = list.size

                    // outside the details page at most 3 replies are shown
                    if ((isDetails || count < 3).not()) {
                        count = 3
                    }

                    children
                        .take(count)
                        .forEach { child ->
                            (inflate(context, R.layout.comment_child_item, null) as CommentChild).also {
                                    it.attachTo(this)
                                }
                                .also {
                                    it.canComment = canComment
                                    it.setCallback { action, params ->
                                        mCallback?.onCallback(action, params)
                                    }
                                }
                                .also {
                                    it.setComment(child)
                                }
                        }
                }
                ?: hide(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mVideo?.visible == true) {
            mVideo?.onDestroy()
        }
    }

    /**
     * position is forwarded to the player through setListPosition. Playback starts only when setup
     * accepts the url, and the cover fades out over 300 ms and is then hidden.
     */
    fun playVideo(layout: KSYMediaLayout, position: Int) {
        mVideoPath?.let { url ->
            layout.setListPosition(position)
            layout.attachTo(mVideoContainer)
            if (layout.setup(url)) {
                layout.start()
            }
            mCoverLayout.alphaAnimateTo(0f, 300) { hide(it) }
        }
    }

    /**
     * The cover is restored at once with a zero-length fade before the player is reset and
     * detached, so no blank frame shows.
     */
    fun closeVideo(layout: KSYMediaLayout) {
        show(mCoverLayout)
        mCoverLayout.alphaAnimateTo(1f, 0)
        layout.reset()
        layout.remove()
    }
}
