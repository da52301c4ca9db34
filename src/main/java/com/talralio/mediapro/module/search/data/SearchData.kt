package com.talralio.mediapro.module.search.data

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.news.channel.data.ModuleListVO

/**
 * Holds one page of search results: its paging state and module list items.
 */
data class SearchData(val page: CLoader.Page, val list: ArrayList<ModuleListVO>)
