/*
 * Supplies the news request routes for the typed list. Once the view is parsed, it also loads the
 * banner and passes the result to NewsListFragment.updateBanner.
 */
package com.talralio.guilin.enjoy.news

import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.common.app.TypeListMgr
import com.talralio.guilin.enjoy.common.app.bean.IType
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.news.anko.newsList
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.news.been.NewsType

class NewsListMgr : TypeListMgr<NewsType, IndexNews>() {

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        toReadBanner()
    }

    /**
     * The body is empty and does not call super, so hiding or showing the fragment triggers
     * nothing here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
    }

    /**
     * The key passed in is ignored; the root request always uses News.ReadRoot.
     */
    override fun toReadRoot(key: String?) {
        super.toReadRoot("News.ReadRoot")
    }

    override fun toReadListByType(
        key: String?,
        paramInit: HashMap<String, Any>.() -> Unit,
        type: IType,
        state: RequestState
    ) {
        // The caller's key and paramInit are both dropped. The parameters are rebuilt from type, a
        // pageNum of 10 and the page id that getNextPageId derives from state.
        super.toReadListByType(
            "News.ReadListByType",
            {
                iType = type
                pageNum = 10
                pageId = getNextPageId(state)
            },
            type,
            state
        )
    }

    private fun toReadBanner() {
        // When theView yields null, the banner result is dropped and no update happens.
        request(route = "News.ToReadBanner") {
            onComplete {
                (theView<NewsListFragment>())?.updateBanner(it.newsList)
            }
        }

    }

}
