/*
 * Adapts the shared detail screen to picture-live content, which pages entries into a
 * DetailContentView and shows no comment list. After the first content update, it finds the last
 * loading placeholder of the picture-live type and swaps it for the first page. Load-more requests
 * page onward from the createTime of the last content entry. Both paths go through
 * toRequestContentList, which drops failed responses and flags the last new item as the end when
 * no more data exists.
 */
package com.talralio.mediapro.module.pictureLive

import com.talralio.mediapro.module.content.enum_.ContentLoadTypeENUM
import com.talralio.mediapro.module.detail.DetailAbstractFragment
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailLoadingVO
import com.talralio.mediapro.module.detail.widget.DetailContentView
import com.talralio.mediapro.module.pictureLive.data.PictureLiveContentVO
import com.talralio.mediapro.module.pictureLive.interfaces.IPictureLiveContentAble
import com.talralio.mediapro.module.pictureLive.interfaces.iPictureLiveContentRequestList

class PictureLiveDetailFragment : DetailAbstractFragment() {

    /**
     * Returning false keeps the base fragment from adding a comment list under the content.
     */
    override fun iDetailIsContainCommentList(): Boolean {
        return false
    }

    override fun iDetailAfterUpdateContentData(
        detail: DetailVO,
        view: DetailContentView,
        contents: List<IDetailItemVO>
    ) {
        // Details without a picture-live source get no content loading at all.
        val iPictureLiveContentAble =
            detail.iPictureLiveContentAble ?: return
        var index = -1
        // Walking backward from the end means the last matching placeholder is chosen if there are
        // several.
        val iterator = contents.listIterator(contents.size)
        while (iterator.hasPrevious()) {
            val vo = iterator.previous()
            if (
                vo is IDetailLoadingVO
                && vo.getIDetailLoadingTypeENUM() == ContentLoadTypeENUM.PictureLiveContentLoading
            ) {
                // After previous(), nextIndex() is the index of the element just returned; for
                // example, with five items and the placeholder at 3, previous() yields item 3 and
                // nextIndex() is 3.
                index = iterator.nextIndex()
                break
            }
        }
        // With no placeholder there is no slot to fill, so no request is made.
        if (index < 0) {
            return
        }
        val position = index
        // A null timestamp asks for the first page; the placeholder is removed before inserting at
        // the same position, so the new entries take its slot.
        toRequestContentList(null, iPictureLiveContentAble) { isHave, newData ->
            // 先移除加载布局
            view.toDelContentBy(position)
            // 设置是否显示尾部
            newData.lastOrNull()?.isEnd = !isHave
            // 补充列表数据
            view.toAddListAt(newData, position, isHave)
        }
    }

    override fun iDetailLoadMoreData(
        detail: DetailVO,
        view: DetailContentView,
        contents: List<IDetailItemVO>
    ) {
        val iPictureLiveContentAble = detail.iPictureLiveContentAble ?: return
        // If no picture-live entry exists yet, or the last one is not a PictureLiveContentVO,
        // there is no cursor and nothing is loaded.
        val lastVO = contents.findLast {
            it.getIDetailItemTypeENUM() == DetailItemTypeENUM.PICTURE_LIVE_CONTENT
        } as? PictureLiveContentVO ?: return
        // 从最后一条内容的时间起加载更多
        toRequestContentList(lastVO.createTime, iPictureLiveContentAble) { isHave, newData ->
            // 设置是否显示尾部
            newData.lastOrNull()?.isEnd = !isHave
            // 补充列表数据
            view.toAddList(newData, isHave)
        }
    }

    private fun toRequestContentList(
        timestamp: Long?,
        able: IPictureLiveContentAble,
        callback: (isHave: Boolean, list: List<PictureLiveContentVO>) -> Unit
    ) {
        able.iPictureLiveContentRequestList(
            context,
            2,
            timestamp,
            callback = { success, isHave, newData ->
                if (!success) {
                    return@iPictureLiveContentRequestList
                }
                callback(isHave, newData)
            }
        )
    }

}
