/*
 * Shows the user's collected news in a list that supports pull-to-refresh and load-more. The data
 * is loaded by the NewsCollectionMgr that generateFragmentMgrI returns. Tapping an item turns its
 * newsVo into an IndexNews and opens the shared content activity, set up with the News.* request
 * keys. changeList updates the list and then shows or hides an empty-list image. That image is the
 * lateinit mImageView found in onParseView, so onParseView has to run before any list arrives.
 */
package com.talralio.guilin.enjoy.news

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.news.been.CollectionNewsBean
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.news.recycler.NewsCollectionAdapter
import com.alribex.library.anko.delay
import com.alribex.library.anko.hide
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.show
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter

class NewsCollectionFragment:CRefreshRecyclerFragment<CollectionNewsBean>(){
    /**
     * Assigned only in generateAdapter; reading it earlier, as cancelCollectionNews does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: NewsCollectionAdapter
    private lateinit var mImageView: ImageView
    /**
     * Keys matched against the type that onCallback receives, plus the text of the cancel-share
     * menu entry.
     */
    object CollectionNewsStirng{
        const val ONCLICK = "on_click"
        const val LONGCLICK = "long_click"
        const val CANCLESHARE = "取消分享"
        const val SHARENEWS = "news"
    }
    override fun getCanRefresh(): Boolean {
        return true
    }

    override fun getCanLoadMore(): Boolean {
        return true
    }


    /**
     * Only the click and long-click keys are acted on; any other type falls through the when and
     * is ignored.
     */
    override fun onCallback(type: String, position: Int, bean: CollectionNewsBean, extra: HashMap<String, Any>) {
        when(type){
            CollectionNewsStirng.ONCLICK->{
                // Copies the collected item's newsVo fields into an IndexNews, which is passed
                // whole to the content screen and also supplies its title and time.
                val news = IndexNews(bean.newsVo.mTabelID,bean.newsVo.header_img,
                    bean.newsVo.type,bean.newsVo.title,bean.newsVo.news_create_time,
                bean.newsVo.video_path, bean.newsVo.news_id)
                openActivity("common/content/activity", {
                    // The ContentBeanI carries the request names that the content screen uses for
                    // detail, comments, replies, deletion, praise, sharing and collecting.
                    contentBeanI(
                        ContentBeanI("News.ReadDetail", "News.ReadComment",
                            "News.ToCommentContent", "News.ToReplyComment",
                            "News.ToDeleteComment", "News.ChangePraise", "News.ToShare",
                            "News.CollectionKey",news.title,news.time,news)
                    )
                })
            }
            CollectionNewsStirng.LONGCLICK->{
                ArrayList<String>().add(CollectionNewsStirng.CANCLESHARE)
            }
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return NewsCollectionMgr()
    }

    override fun generateAdapter(): KRecyclerAdapter<CollectionNewsBean> {
        mAdapter = NewsCollectionAdapter()
        return mAdapter
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_collection_news
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // A null view makes the cast throw instead of leaving the field unset; the image starts
        // hidden until a list arrives.
        mImageView = view?.findViewById<View>(R.id.null_list) as ImageView
        mImageView.hide()
    }


    /**
     * Shows content in a dialog whose positive button dismisses it after a 5000 ms delay, and
     * removes the bean from the adapter immediately, without waiting for the button.
     */
    fun cancelCollectionNews(collectionNewsBean: CollectionNewsBean, content: String) {
        dialog {
             setMessage(content)
             setPositiveButton(R.string.k_alert_positive_text, false){
                 dialog, which, bundle ->
                 delay({ dialog?.dismiss() }, 5000.toLong())
             }

        }?.show()
        mAdapter!!.removeItem(collectionNewsBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 1 posts an event that NewsCollectionMgr answers with a
        // refresh request.
        if (requestCode == 1) {
            postEvent("get_collection_video_list")
        }
    }
    /**
     * Runs after the base class applies the list, so the empty image reflects the latest data for
     * both refresh and load-more.
     */
    override fun changeList(list: MutableList<CollectionNewsBean>?, update: Boolean) {
        super.changeList(list, update)
        if (list!=null && list.isNotEmpty()){
            mImageView!!.hide()
        }else{
            mImageView!!.show()
        }

    }
}
