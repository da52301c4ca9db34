/*
 * Searches news items by the text typed into a toolbar search field and shows the matches in a
 * refreshable list that can load more. Tapping search or refreshing asks for the first page, and
 * load-more asks for the next page of mPage; the page index in each response decides whether rows
 * are appended or replace the list. Adapter callbacks lead either to delete or status-change
 * requests behind a confirm dialog, or to opening edit and content screens. Results from the edit
 * screen return through onActivityResult, which puts the edited item back at its position.
 */
package com.talralio.mediapro.module.news.making

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.CPopup
import com.talralio.mediapro.module.news.making.enum_.NewsBasicEditENUM
import com.talralio.mediapro.module.news.making.recycler.NewsMakingAdapter
import com.talralio.mediapro.module.news.making.vo.NewsMakingChannelSQL
import com.talralio.mediapro.module.news.making.vo.NewsMakingData
import com.talralio.mediapro.module.news.making.vo.NewsMakingVO
import com.talralio.mediapro.module.news.making.vo.NewsStatusENUM
import com.talralio.mediapro.module.shop.enums.ExchangeStatusENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.bean
import com.alribex.library.anko.int_
import com.alribex.library.anko.intAny
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.serializableII
import com.alribex.library.anko.string
import com.alribex.library.anko.stringII
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter

class NewsMakingSearchFragment : CRefreshRecyclerFragment<NewsMakingVO>() {

    /**
     * Inflated in onParseView and attached to the toolbar in onParseViewComplete, so onParseView
     * must run first or these lateinit fields throw on access.
     */
    private lateinit var mSearchView: View

    private lateinit var mSearch: TextView

    lateinit var mContent: EditText

    override fun getCanLoadMore(): Boolean =
        true

    /**
     * Holds the page from the last response; while it is null, load-more sends no request.
     */
    var mPage: CLoader.Page? = null

    override fun getContentViewResId() = R.layout.personal_news_search_fragment

    /**
     * Read again from the fragment params on every access and passed on unchanged to the edit
     * screen.
     */
    private val mChannelList: ArrayList<NewsMakingChannelSQL>?
        get() = params.serializableAny()

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mSearchView = View.inflate(context, R.layout.k_toolbar_search, null)
        mSearch = mSearchView.findViewById(R.id.search)
        mContent = mSearchView.findViewById(R.id.write_content)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setCustomView(mSearchView)
        // Clearing mPage first means load-more sends nothing for the old query until the new
        // search's response arrives.
        mSearch.setOnClickListener {
            mPage = null
            toGetNewsList(null)
        }
    }

    private fun toGetNewsList(page: CLoader.Page?) {
        // The params block gets the current text of the search field and the given page; the
        // completion block handles the response.
        loader(this, "", "News.Making.LIST") { helper ->
            helper.params {
                stringII(mContent.text.toString())
                bean(page)
            }.completion {
                val data = it.beanAny<NewsMakingData>()
                // With no parsed data, a toast is shown and both indicators stop, while mPage
                // keeps its previous value.
                if (data == null) {
                    this@NewsMakingSearchFragment.toast("暂无数据")
                    toStopRefreshOrLoadMore(true, true)
                    return@completion
                }
                mPage = data.page
                // Page index above 1 means a load-more result, so append instead of replacing
                if (mPage?.pageIndex!! > 1) {
                    addList(data.list, true)
                } else {
                    toChangeList(data.list, true)
                }
                // Both refresh and load-more indicators are stopped, since either one may have
                // triggered this request.
                toStopRefreshOrLoadMore(true, true)
            }.request()
        }
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<NewsMakingVO> = NewsMakingAdapter()

    /**
     * mPage is left unchanged here and is only replaced when the response arrives, so repeated
     * calls before then request the same next page.
     */
    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        mPage?.next()?.let {
            toGetNewsList(it)
        }
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        // Refresh reloads from the first page, so the request is sent without a page.
        toGetNewsList(null)
    }

    override fun onCallback(type: String, position: Int, bean: NewsMakingVO, extra: HashMap<String, Any?>) {
        println("=======----------答应：：：$type")
        // This when has no subject, so the first matching branch wins: a long click or status
        // click on an item in editing status never reaches the status-based branch.
        when {
            type == "New.Item.LongClick" -> {
                when {
                    extra["it"] == CPopup.Delete -> toDialog("您是否要删除此新闻？") {
                        toDelete(it, bean, position)
                    }
                    // Started with request code 2, so the result is handled by the code-2 branch
                    // of onActivityResult, using the position passed here.
                    extra["it"] == CPopup.NewsBasicEdit -> toOpenActivity(
                        "APP.ROUTE.NEWS.MAKING.BASIC.ACTIVITY",
                        {
                            serializable(NewsBasicEditENUM.Edit)
                            serializableI(mChannelList)
                            serializableII(bean)
                            int_(position)
                        },
                        {
                            withRequestCode(this@NewsMakingSearchFragment, 2)
                        }
                    )
                }
            }
            type == "New.Item.Status.Click" -> toDialog("您是否要把新闻修改成编辑状态，进行编辑？") {
                toEditNewsStatus(it, bean, position)
            }
            NewsStatusENUM.editing == bean.status -> toOpenActivity("APP.ROUTE.NEWS.MAKING.CONTENT.ACTIVITY",
                {
                    serializable(bean)
                })
        }
    }

    /**
     * If dialog returns null, nothing is shown and the callback never runs; the positive button
     * hands its dialog to the callback so the request can dismiss it later.
     */
    private fun toDialog(message: String, callback: (dialogInterface: DialogInterface) -> Unit) {
        dialog {
            setTitle(R.string.k_alert_title)
            setMessage(message)
            setPositiveButton(R.string.k_alert_positive_text) { dialogInterface, _, _ ->
                callback(dialogInterface)
            }
            setNegativeButton(R.string.k_alert_negative_text)
        }?.show()
    }

    /**
     * The dialog is dismissed only in the completion block, so it stays open until the request
     * succeeds.
     */
    private fun toEditNewsStatus(dialog: DialogInterface?, bean: NewsMakingVO, position: Int) {
        loader(this, "", "News.EditStatus") { helper ->
            helper.params {
                long_(bean.newsId)
                string(ExchangeStatusENUM.editing.type)
            }.completion {
                val vo = it.bean<NewsMakingVO>()
                // Removing and then adding at the same index swaps in the returned item without
                // moving other rows; for example, an item at position 3 is replaced at position 3.
                toRemoveItem(position)
                toAddItem(vo, position)
                toast("修改状态成功")
                dialog?.dismiss()
            }.request()
        }
    }

    private fun toDelete(dialog: DialogInterface?, bean: NewsMakingVO, position: Int) {
        loader(this, "", "New.Delete") { helper ->
            helper.params {
                long_(bean.newsId)
            }.completion {
                // The row is removed by the position captured when the callback fired.
                toast(R.string.news_delete_success)
                toRemoveItem(position)
                dialog?.dismiss()
            }.request()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, a null intent or an intent without a news item are all ignored.
        if (resultCode != Activity.RESULT_OK) return
        if (data == null) return
        val mNewsMakingVO = data.serializableAny<NewsMakingVO>() ?: return
        val mPosition = data.intAny()
        when (requestCode) {
            // Code 1 puts the new item at the top of the list, and code 2 replaces the row at the
            // position returned by the edit screen.
            1 -> toAddItem(mNewsMakingVO, 0)
            2 -> {
                toRemoveItem(mPosition)
                toAddItem(mNewsMakingVO, mPosition)
            }
        }
    }

}
