/*
 * Builds a fixed search list once the fragment view is parsed and hands it to SearchFragment. Rows
 * of type 1 and 4 carry ranking -1 and act as section titles. Type 2 rows are history entries with
 * ranking 0, and type 3 rows are hot searches ranked 1 to 6.
 */
package com.talralio.guilin.enjoy.search

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.search.been.SearchBean

class SearchMgr : CFragmentMgr() {
    override fun onParseViewComplete() {
        super.onParseViewComplete()
        // ranking -1 marks a section title
        val searchs = ArrayList<SearchBean>()
        searchs.add(SearchBean(1,1,"搜索历史",-1))
        searchs.add(SearchBean(2,2,"复仇者联盟3",0))
        searchs.add(SearchBean(3,2,"无人机",0))
        searchs.add(SearchBean(4,4,"热门搜索",-1))
        searchs.add(SearchBean(5,3,"iPhone降价",1))
        searchs.add(SearchBean(6,3,"新疆昌吉市地震",2))
        searchs.add(SearchBean(7,3,"蓝色起源发射火箭",3))
        searchs.add(SearchBean(8,3,"备战高考",4))
        searchs.add(SearchBean(9,3,"五一1.47亿人出游",5))
        searchs.add(SearchBean(10,3,"正常喵吃药和橘喵吃药",6))
        // theView returns a nullable fragment, so when it is null the list is not shown.
        theView<SearchFragment>()?.changeList(searchs)
    }
}
