package com.talralio.mediapro.module.comment.weight

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.collection.interfaces.iCollectionAble
import com.talralio.mediapro.module.comment.events.CommentNavMessageClickEvent
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.share.interfaces.iShareAbleActionFun
import com.talralio.mediapro.module.share.interfaces.iShareAbleCan
import org.greenrobot.eventbus.EventBus

/**
 * 详情底部导航：写评论、评论列表、收藏、分享
 */
class CommentNav @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var iCommentAble: ICommentAble? = null
    private var iCollectionAble: ICollectionAble? = null
    private var iShareAble: IShareAble? = null

    /** true: 点击评论数弹出评论列表框; false: 发布 [CommentNavMessageClickEvent] 由页面处理 */
    private var mUseCommentListView = false
    private var mDisplayTypeENUM = DetailDisplayTypeENUM.PRODUCT

    private val mCommentText: TextView
    private val mMessageText: TextView
    private val mCollectText: TextView
    private val mShareText: TextView

    init {
        View.inflate(context, R.layout.comment_nav_layout, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        mCommentText = findViewById(R.id.comment_text)
        mMessageText = findViewById(R.id.message_text)
        mCollectText = findViewById(R.id.collect_text)
        mShareText = findViewById(R.id.share_text)

        mCommentText.setOnClickListener {
            if (!mDisplayTypeENUM.isActionAble()) return@setOnClickListener
            iCommentAble?.iCommentAbleSubmit(it) { vo -> iCommentAble?.iCommentAbleAddChild(vo); toUpdate() }
        }
        mMessageText.setOnClickListener {
            if (!mDisplayTypeENUM.isActionAble()) return@setOnClickListener
            val target = iCommentAble ?: return@setOnClickListener
            if (mUseCommentListView) CommentListDialogView.show(context, target)
            else EventBus.getDefault().post(CommentNavMessageClickEvent(target))
        }
        mCollectText.setOnClickListener {
            if (!mDisplayTypeENUM.isActionAble()) return@setOnClickListener
            iCollectionAble?.iCollectionActionFun(context) { toUpdate() }
        }
        mShareText.setOnClickListener {
            if (!mDisplayTypeENUM.isActionAble()) return@setOnClickListener
            iShareAble?.iShareAbleActionFun(context)
        }
    }

    fun setUseCommentListView(use: Boolean) {
        mUseCommentListView = use
    }

    fun setDisplayType(displayTypeENUM: DetailDisplayTypeENUM) {
        mDisplayTypeENUM = displayTypeENUM
    }

    fun setup(iCommentAble: ICommentAble?, iCollectionAble: ICollectionAble?, iShareAble: IShareAble?) {
        this.iCommentAble = iCommentAble
        this.iCollectionAble = iCollectionAble
        this.iShareAble = iShareAble
        visibility = if (iCommentAble == null && iCollectionAble == null && iShareAble == null) View.GONE else View.VISIBLE
        toUpdate()
    }

    private fun toUpdate() {
        val comment = iCommentAble
        mCommentText.visibility = if (comment != null && comment.iCommentAbleCan) View.VISIBLE else View.INVISIBLE
        mMessageText.visibility = if (comment != null) View.VISIBLE else View.GONE
        mMessageText.text = context.getString(R.string.comment_nav_message, comment?.iCommentCount ?: 0)
        val collection = iCollectionAble
        mCollectText.visibility = if (collection != null && collection.iCollectionAble) View.VISIBLE else View.GONE
        mCollectText.isSelected = collection?.iCollectionAbleEd == true
        mCollectText.setText(if (mCollectText.isSelected) R.string.comment_nav_collected else R.string.comment_nav_collect)
        mShareText.visibility = if (iShareAble?.iShareAbleCan == true) View.VISIBLE else View.GONE
    }

    /**
     * 返回键: 关闭评论列表框时返回 false, 否则 true 表示可以返回
     */
    fun onBackPressed(): Boolean = !CommentListDialogView.dismiss()
}
