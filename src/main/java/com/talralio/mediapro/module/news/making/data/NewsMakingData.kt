/*
 * Pairs one page of news-making items with that page's paging info.
 */
package com.talralio.mediapro.module.news.making.data

import com.talralio.mediapro.core.network.CLoader

import java.util.ArrayList

data class NewsMakingData(
    val page: CLoader.Page,
    val list: ArrayList<NewsMakingVO>
)
