/*
 * Pairs a news detail with a page of its comments and exposes both through the detail and
 * comment-list interfaces. The detail id, title and comment target all delegate to news, and the
 * list and page delegate to comments. request3 fetches one through the loader, sending the id
 * followed by the integer 10, and create builds one locally from a NewsMakingVO with no comments.
 */
package com.talralio.mediapro.module.news.channel.data

import android.content.Context
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.comment.data.CommentListDataV3
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.interfaces.ICommentListData
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.interfaces.IDetailData
import com.talralio.mediapro.module.detail.interfaces.IDetailTitleVO
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.int_
import com.alribex.library.anko.long_
import java.io.Serializable

data class NewsDetailDataV3(
    val news: NewsDetailVO,
    val comments: CommentListDataV3
) : Serializable, ICommentListData, IDetailData {

    val title get() = news.title

    override fun getIDetailDataID(): Long {
        return news.id
    }

    fun getIDetailTitleVO(): IDetailTitleVO? {
        // Returns null when convert gives null for title and subtitle; the byline built next from
        // author, time, views and source is not checked and may be null.
        val title = DetailVO.convert(title, news.subTitle) ?: return null
        val date = DetailVO.convert(
            news.author,
            news.createTime,
            news.viewCount,
            news.source
        )
        // Anonymous adapter that returns the two strings captured above.
        return object : IDetailTitleVO {
            override fun getIDetailTitleSTR(): String = title

            override fun getIDetailTitleDESC(): String? = date
        }
    }

    /**
     * The news item itself is what comments attach to.
     */
    override val iCommentAble: ICommentAble get() {
        return news
    }


    override val iCommentList: ArrayList<CommentVO> get() {
        return comments.list
    }

    override val iCommentListPage: CLoader.Page get() {
        return comments.page
    }


    companion object {
        fun request3(context: Context?, id: Long, callback: (NewsDetailDataV3?) -> Unit) {
            // A null context returns without ever invoking callback.
            context ?: return
            context.loader("NEWS.DETAIL_V3") { helper ->
                helper.params {
                    long_(id)
                    int_(10)
                }
                    .failed { _, _ -> callback.invoke(null) }
                    .completion {
                        callback.invoke(it.beanAny())
                    }.request()
            }
        }

        fun create(data: NewsMakingVO, html: HtmlEditDetailVO?): NewsDetailDataV3? {
            // Returns null whenever NewsDetailVO.create cannot build the news item.
            val news = NewsDetailVO.create(data, html) ?: return null
            // Starts with an empty comment list and a default page.
            val comments = CommentListDataV3(arrayListOf(), CLoader.Page())
            return NewsDetailDataV3(news, comments)
        }
    }
}
