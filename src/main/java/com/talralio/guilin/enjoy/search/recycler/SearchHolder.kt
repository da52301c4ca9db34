/*
 * Binds one SearchBean to its row. It looks up the text and delete views once, when the item view
 * is parsed. Each update then renders the bean's HTML string and hides the delete view on every
 * row except the history title row.
 */
package com.talralio.guilin.enjoy.search.recycler

import android.view.View
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.search.been.SearchBean
import com.alribex.library.anko.hide
import com.alribex.library.anko.htmlText
import com.alribex.library.app.recycler.KRecyclerHolder

class SearchHolder(itemView:View): KRecyclerHolder<SearchBean>(itemView) {
    private lateinit var mItemText:TextView
    private lateinit var mSearchDelete:TextView
    override fun onParseItemView() {
        super.onParseItemView()
        // Every layout the adapter can pick must contain both ids, because each lookup is cast to
        // TextView without a null check.
        mItemText=itemView.findViewById(R.id.search_item) as TextView
        mSearchDelete=itemView.findViewById(R.id.search_delete) as TextView
    }

    override fun update(position: Int, bean: SearchBean) {
        super.update(position, bean)
        htmlText(mItemText,bean.toString())
        // The delete view stays visible only when the type is 1 and the name is the history title
        // string; failing either check hides it.
        if (bean.type!=1){
            hide(mSearchDelete)
        }
        if (bean.name!="搜索历史"){
            hide(mSearchDelete)
        }
    }
}
