/*
 * Accumulates paged module lists. Each response's page state is merged in first; its items then
 * replace the list on the first page or are appended for later pages. Carousel headers change only
 * on the first page.
 */
package com.talralio.mediapro.module.news.channel.data

import com.talralio.mediapro.core.data.CarouselVO
import com.talralio.mediapro.core.network.CLoader
import java.io.Serializable

data class ModuleListVO(
        val page: CLoader.Page,
        private var headers: ArrayList<CarouselVO>?,
        val list: ArrayList<ModuleItemVO> = arrayListOf()
) : Serializable {
    fun setup(data: ModuleListVO) {
        page.setup(data.page)
        // The index checked is the one after page.setup(data.page) has run, so a page-1 response
        // clears and refills while a page-2 response only appends.
        if (page.pageIndex == 1) {
            list.clear()
            list.addAll(data.list)
            // Headers are cleared and refilled in place, or created when null; a null incoming
            // header list leaves them empty.
            headers = (headers ?: arrayListOf()).also { it.clear() }.also { it.addAll(data.headers ?: arrayListOf()) }
        } else {
            list.addAll(data.list)
        }
    }

    val hasMore: Boolean
        get() = page.getHasNext()

    fun isEmpty(): Boolean = list.isEmpty()

    fun getCarousels(): List<CarouselVO> {
        // A null header list reads as empty.
        return (headers ?: listOf())
    }
}
