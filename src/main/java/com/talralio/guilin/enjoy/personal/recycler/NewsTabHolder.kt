/*
 * Binds one personal-news row of a recycler list to a UserNewsBean. onParseItemView stores the six
 * child views in lateinit fields, and update fills them on every bind, so update must run after
 * onParseItemView. update sets the click and long-click events, the type label and the unread
 * marker. A branch on type then decides whether the image and the details line show, and what text
 * they carry.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.alribex.library.anko.hide
import com.alribex.library.anko.load
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerHolder

import org.jetbrains.anko.onClick

class NewsTabHolder(itemView: View)
    : KRecyclerHolder<UserNewsBean>(itemView) {

    private lateinit var newsType: TextView
    private lateinit var newsCreateTime: TextView
    private lateinit var newsStatus: TextView
    private lateinit var newsDetails: TextView
    private lateinit var newsContentImage: ImageView
    private lateinit var newsContent: TextView

    /**
     * Every lateinit field that update reads is assigned here. newsStatus holds the view with id
     * news_img.
     */
    override fun onParseItemView() {
        super.onParseItemView()
        newsType = itemView.findViewById(R.id.news_type) as TextView
        newsCreateTime = itemView.findViewById(R.id.news_create_time) as TextView
        newsStatus = itemView.findViewById(R.id.news_img) as TextView
        newsDetails = itemView.findViewById(R.id.news_details) as TextView
        newsContentImage = itemView.findViewById(R.id.content_image) as ImageView
        newsContent = itemView.findViewById(R.id.news_content) as TextView
    }

    override fun update(position: Int, bean: UserNewsBean) {
        super.update(position, bean)

        // This is set again on every bind, and each call replaces the listener left by the
        // previous bind of this reused view.
        itemView.onClick {
            post("to_get_personal_news_details")
        }

        // Returning true marks the long press as handled, so Android does not also deliver a
        // click, and only the delete event is posted.
        itemView.setOnLongClickListener {
            post("to_del_personal_news")
            true
        }
        // Trace log tagged with this holder and the current thread id
        Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((*************--------UserNewsBean--------***************--------bean = $bean)))   -->>  trace end  <<--")
        // The labels are not in numeric order. Type 3 shows personal_news_type2, type 2 shows
        // personal_news_type3, and 0, 1, 4 or any other value falls back to personal_news_type1.
        when (bean.type) {
            3 -> newsType.text = newsType.string(R.string.personal_news_type2)
            2 -> newsType.text = newsType.string(R.string.personal_news_type3)
            else -> newsType.text = newsType.string(R.string.personal_news_type1)
        }
        newsCreateTime.text = bean.create_time
        // Only status 1 hides the marker. Status 0 or any other value shows it.
        if (bean.status == 1) {//已查看
            newsStatus.hide()
        } else {//未查看
            newsStatus.show()
        }

        // Each branch sets the image and details visibility itself, because the views still carry
        // state from rows bound earlier.
        when (bean.type) {
            0 -> {
                newsDetails.show()
                // Here content works as a code: the praise label, the unpraise label, "1" and "2"
                // pick praise, unpraise, comment and reply wording. Each is formatted with
                // reply_user, which must be non-null or the !! throws.
                if (bean.content == PraiseEnum.Praise.label) {
                    newsDetails.text = newsDetails.string(R.string.personal_news_praise_details, bean.reply_user!!)
                } else if (bean.content == PraiseEnum.UnPraise.label) {
                    newsDetails.text = newsDetails.string(R.string.personal_news_un_praise_details, bean.reply_user!!)
                } else if (bean.content == "1") {
                    newsDetails.text = newsDetails.string(R.string.personal_news_comment_details, bean.reply_user!!)
                } else if (bean.content == "2") {
                    newsDetails.text = newsDetails.string(R.string.personal_news_reply_details, bean.reply_user!!)
                }

                // A null header_img hides the image. Otherwise the path passes through
                // UrlI.mergeImageUrl before it is loaded.
                if (bean.header_img != null) {
                    newsContentImage.show()
                    newsContentImage.load(UrlI.mergeImageUrl(bean.header_img))
                } else {
                    newsContentImage.hide()
                }
                newsContent.text = bean.title
            }
            // Type 1 never shows an image. A non-null title picks the praise or unpraise comment
            // wording and shows the title. A null title picks the reply wording and shows content
            // instead.
            1 -> {
                newsContentImage.hide()
                if (bean.title != null) {
                    newsDetails.show()
                    if (bean.content == PraiseEnum.Praise.label) {
                        newsDetails.text = newsDetails.string(R.string.personal_news_praise_comment, bean.reply_user!!)
                    } else if (bean.content == PraiseEnum.UnPraise.label) {
                        newsDetails.text = newsDetails.string(R.string.personal_news_un_praise_comment, bean.reply_user!!)
                    }
                    newsContent.text = bean.title
                } else {
                    newsDetails.show()
                    newsDetails.text = newsDetails.string(R.string.personal_news_reply_details, bean.reply_user!!)
                    newsContent.text = bean.content
                }
            }
            2 -> {
                if (bean.header_img != null) {
                    newsContentImage.show()
                    newsContentImage.load(UrlI.mergeImageUrl(bean.header_img))
                } else {
                    newsContentImage.hide()
                }
                // Type 2 hides the details line; the other types show it again.
                newsDetails.hide()
                newsContent.text = bean.title
            }
            3 -> {
                if (bean.header_img != null) {
                    newsContentImage.show()
                    newsContentImage.load(UrlI.mergeImageUrl(bean.header_img))
                } else {
                    newsContentImage.hide()
                }
                newsDetails.show()
                // Types 2 and 3 are the only branches that do not read reply_user. Here the
                // details line shows a fixed string.
                newsDetails.text = newsDetails.string(R.string.personal_message_details)
                newsContent.text = bean.title
            }

            4 -> {
                if (bean.header_img != null) {
                        newsContentImage.show()
                    newsContentImage.load(UrlI.mergeImageUrl(bean.header_img))
                } else {
                    newsContentImage.hide()
                }

                newsDetails.show()
                // As in type 0, reply_user is formatted into the details line, so it must be
                // non-null here.
                newsDetails.text = newsDetails.string(R.string.personal_news_comment_collection, bean.reply_user!!)
                newsContent.text = bean.title
            }
        }

    }

}
