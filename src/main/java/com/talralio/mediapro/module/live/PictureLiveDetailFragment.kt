/*
 * Loads picture-live content items into a detail page, two at a time. After the detail content is
 * set, it finds the last loading placeholder of the picture-live type, requests the first page and
 * puts the results in that placeholder's place. Load-more asks for the next page from the
 * createTime of the last picture-live item. In both paths the last returned item is flagged end
 * when no further pages exist, and a failed request never reaches the callback. This page shows no
 * comment list.
 */
package com.talralio.mediapro.module.live

import android.util.Log

import com.talralio.mediapro.module.content.enum_.ContentLoadTypeENUM
import com.talralio.mediapro.module.detail.DetailAbstractFragment
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailLoadingVO
import com.talralio.mediapro.module.detail.widget.DetailContentView
import com.talralio.mediapro.module.live.data.PictureLiveContentVO
import com.talralio.mediapro.module.live.interfaces.IPictureLiveContentAble
import com.talralio.mediapro.module.live.interfaces.iPictureLiveContentRequestList

class PictureLiveDetailFragment : DetailAbstractFragment() {

    override fun iDetailAfterUpdateContentData(
            detail: DetailVO,
            view: DetailContentView,
            contents: List<IDetailItemVO>
    ) {
        val userDetailVO = detail.iPictureLiveContentAble ?: return

        // 获取loading 所在的 index
        val loadingIndex = contents.listIterator(contents.size).run {
            // The list is walked from the end, so the last matching placeholder wins; the index
            // stays -1 when there is none.
            var index = -1
            while(hasPrevious()) {
                val item = previous() as? IDetailLoadingVO ?: continue


                val isNext = item.iDetailLoadingTypeENUM == ContentLoadTypeENUM.PictureLiveContentLoading
                if(isNext) {
                    // Right after previous(), nextIndex() equals the index of the item just
                    // returned, e.g. 4 for the fifth item.
                    index = nextIndex()
                    break
                }
            }
            index
        }
        // With no placeholder there is nowhere to insert results, so no request is made.
        if(loadingIndex < 0) return


        // A null time requests the first page.
        toRequestContentList(null, userDetailVO) { hasMore, list ->
            // 更新
            view.toDelContentBy(loadingIndex)
            Log.e("PictureLive", "hasMore: ${hasMore}")
            // When hasMore is false, the last item is marked end; an empty list marks nothing.
            list.lastOrNull()?.end = !hasMore
            view.toAddListAt(list, loadingIndex, hasMore)
        }
    }


    override fun iDetailLoadMoreData(
            detail: DetailVO,
            view: DetailContentView,
            contents: List<IDetailItemVO>
    ) {
        val iPictureLiveContentAble = detail.iPictureLiveContentAble ?: return

        // The createTime of the last picture-live item in list order is the cursor for the next
        // page; if there is none, load-more does nothing.
        val lastTime = contents.listIterator(contents.size).run {
            var result: PictureLiveContentVO? = null
            while(hasPrevious()) {
                val detailItem = previous()
                // 获取最后一个动态的时间
                if(detailItem.iDetailItemTypeENUM == DetailItemTypeENUM.PICTURE_LIVE_CONTENT) {
                    result = detailItem as? PictureLiveContentVO
                    break
                }
            }
            result
        }?: return



        toRequestContentList(lastTime.createTime, iPictureLiveContentAble) { hasMore, list ->
            list.lastOrNull()?.end = !hasMore
            view.toAddList(list, hasMore)
        }
    }

    private fun toRequestContentList(
            time: Long?,
            iPictureLive: IPictureLiveContentAble,
            callback : (Boolean, List<PictureLiveContentVO>) -> Unit
    ) {
        // Each request asks for two items; when result is false the callback is skipped, so the
        // view is left unchanged.
        iPictureLive.iPictureLiveContentRequestList(
                context,
                size = 2,
                time = time,
        ) { result, hasMore, list ->
            // 是否更新
            if (!result) return@iPictureLiveContentRequestList

            // 直接修改
            callback(hasMore, list)
        }
    }

    override fun iDetailIsContainCommentList(): Boolean = false
}
