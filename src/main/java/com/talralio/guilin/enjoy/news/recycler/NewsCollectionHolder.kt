/*
 * Shows a collected news entry (image, title, date) plus one CommentChild per attached comment,
 * and passes events outward. Header clicks post "on_click" and long clicks post "long_click".
 * Child events go to the IKCallback stored by setCallback. update rebuilds the comment area from
 * scratch each time, so a recycled row never keeps another bean's comments.
 */
package com.talralio.guilin.enjoy.news.recycler

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.common.comment.widget.CommentChild
import com.talralio.guilin.enjoy.news.been.CollectionNewsBean
import com.alribex.library.anko.attachTo
import com.alribex.library.anko.load
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.events.IKCallback
import com.alribex.library.events.IKCallbackAble
import org.jetbrains.anko.sdk15.listeners.onClick
import org.jetbrains.anko.sdk15.listeners.onLongClick

/**
 * 功能描述 : 新闻收藏包裹的一些评论信息显示Holder
 */
internal class NewsCollectionHolder(itemView: View)
    : KRecyclerHolder<CollectionNewsBean>(itemView), IKCallbackAble {

    private lateinit var mImage: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mTime: TextView
    private lateinit var mComment: LinearLayout
    private lateinit var mAllHeader: LinearLayout

    private var mCallback: IKCallback? = null

    override fun onParseItemView() {
        super.onParseItemView()
        mImage = itemView.findViewById(R.id.image)
        mTitle = itemView.findViewById(R.id.titleText)
        mTime = itemView.findViewById(R.id.describeText)
        mComment = itemView.findViewById(R.id.collection_news_comment)
        mAllHeader = itemView.findViewById(R.id.collection_header)

        // 点击事件
        mAllHeader.onClick { post("on_click") }
        // Returning true marks the long click as consumed.
        mAllHeader.onLongClick { post("long_click");true }
    }

    /**
     * The date shows only the text before the first space of news_create_time. A value without a
     * space is shown whole.
     */
    override fun update(position: Int, bean: CollectionNewsBean) {
        super.update(position, bean)

        // 显示图片
        if (bean.newsVo.header_img == null) {
            mImage.setImageResource(R.drawable.base_undefined_image_min)
        } else {
            mImage.load(bean.newsVo.header_img, R.drawable.base_undefined_image_min)
        }

        // 显示标题
        mTitle.text = bean.newsVo.title

        // 显示日期
        mTime.text = bean.newsVo.news_create_time.split(" ")[0]

        // 评论区域
        // Clears comment views left by the bean this recycled holder showed before.
        mComment.removeAllViews()
        // A null comment list leaves the comment area empty after the clear above.
        if (bean.commentAppVos != null) {
            bean.commentAppVos.forEach { comment ->
                val child = View.inflate(itemView.context, R.layout.comment_child_item, null) as CommentChild
                // Each child reads mCallback when it fires, not when it is created, so a callback
                // set after update still receives its events.
                child.attachTo(mComment)

                // 子控件回调出来
                child.setCallback { type, params ->
                    mCallback?.onCallback(type, params)
                }

                // The comment is assigned last, so the child is already attached to mComment and
                // wired to the callback when it is populated.
                child.comment = comment
            }
        }
    }

    override fun setCallback(callback: IKCallback) {
        mCallback = callback
    }
}
