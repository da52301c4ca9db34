/*
 * After the base class fills the detail content list, this fragment looks in that list for an
 * activity picture-live item and an activity video-live item. If the detail exposes the matching
 * capability, it asks that capability to load the live data asynchronously. Each callback marks
 * the item Loaded or Failed and posts an EventBus update event so listeners can refresh.
 * Main-thread subscribers to request events rerun the same loading, but only for the activity
 * detail that is currently shown. Items already Loaded are skipped, while Failed or unloaded items
 * are requested again.
 */
package com.talralio.mediapro.module.activity

import android.util.Log

import com.talralio.mediapro.module.detail.DetailAbstractFragment
import com.talralio.mediapro.module.detail.data.DetailActivityPictureLiveVO
import com.talralio.mediapro.module.detail.data.DetailActivityVideoLiveVO
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.enums.DetailItemLoadingStatusENUM
import com.talralio.mediapro.module.detail.events.ActivityPictureLiveRequestEvent
import com.talralio.mediapro.module.detail.events.ActivityPictureLiveUpdateEvent
import com.talralio.mediapro.module.detail.events.ActivityVideoLiveRequestEvent
import com.talralio.mediapro.module.detail.events.ActivityVideoLiveUpdateEvent
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.detail.widget.DetailContentView
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.pictureLive.interfaces.IPictureLiveAble
import com.talralio.mediapro.module.pictureLive.interfaces.iPictureLiveAbleRequestActivityPictureLiveVO
import com.talralio.mediapro.module.videoLive.interfaces.IVideoLiveAble
import com.talralio.mediapro.module.videoLive.interfaces.iActivityAbleRequestVideoLiveVO

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityDetailFragment : DetailAbstractFragment() {

    override fun iDetailAfterUpdateContentData(
        detail: DetailVO,
        view: DetailContentView,
        contents: List<IDetailItemVO>
    ) {
        // The base class handles the new content first; both live lookups then search the same
        // contents list.
        super.iDetailAfterUpdateContentData(detail, view, contents)

        this.toRequestPictureLiveData(detail.iPictureLiveAble, contents)

        this.toRequestVideoLiveData(detail.iVideoLiveAble, contents)
    }


    private fun toRequestPictureLiveData(
        iPictureLiveAble: IPictureLiveAble?,
        contents: List<IDetailItemVO>
    ) {
        if (iPictureLiveAble == null) {
            return
        }

        // Only the first picture-live item is used, so if items of that type sit at indexes 2 and
        // 5, only index 2 is loaded; indexOfFirst returns -1 when there is none.
        val pictureLiveIndex = contents.indexOfFirst { vo ->
            return@indexOfFirst vo.getIDetailItemTypeENUM() == DetailItemTypeENUM.ACTIVITY_PICTURE_LIVE
        }

        if (pictureLiveIndex < 0) {
            return
        }

        // An item tagged as picture-live that is not a DetailActivityPictureLiveVO is ignored
        // instead of throwing.
        val pictureLiveVO = contents[pictureLiveIndex] as? DetailActivityPictureLiveVO
            ?: return

        if (pictureLiveVO.status == DetailItemLoadingStatusENUM.Loaded) {
            // 已经获取过资源
            return
        }

        // The callback mutates the VO held in contents in place, so anything reading the list
        // afterwards sees the new status and detail.
        iPictureLiveAble.iPictureLiveAbleRequestActivityPictureLiveVO(context) { vo ->
            if (vo == null) {
                pictureLiveVO.status = DetailItemLoadingStatusENUM.Failed
            } else {
                pictureLiveVO.status = DetailItemLoadingStatusENUM.Loaded
                pictureLiveVO.detail = vo
            }


            // The update is posted on both success and failure and is keyed by the item's own id.
            EventBus.getDefault().post(

                ActivityPictureLiveUpdateEvent(pictureLiveVO.id)

            )
        }
    }


    private fun toRequestVideoLiveData(
        iVideoLiveAble: IVideoLiveAble?,
        contents: List<IDetailItemVO>
    ) {
        if (iVideoLiveAble == null) {
            return
        }

        val videoLiveIndex = contents.indexOfFirst { vo ->
            return@indexOfFirst vo.getIDetailItemTypeENUM() == DetailItemTypeENUM.ACTIVITY_VIDEO_LIVE
        }

        if (videoLiveIndex < 0) {
            return
        }

        // An item tagged as video-live that is not a DetailActivityVideoLiveVO ends the request
        // without an error.
        val videoLive = contents[videoLiveIndex] as? DetailActivityVideoLiveVO
            ?: return

        if (videoLive.status == DetailItemLoadingStatusENUM.Loaded) {
            // 已经获取过资源
            return
        }

        iVideoLiveAble.iActivityAbleRequestVideoLiveVO(context) { vo ->
            if (vo == null) {
                videoLive.status = DetailItemLoadingStatusENUM.Failed
            } else {
                videoLive.status = DetailItemLoadingStatusENUM.Loaded
            }

            // Unlike the picture branch, detail is assigned even on failure, so a failed reload
            // replaces earlier video data with null.
            videoLive.detail = vo

            // The event carries the capability's iVideoLiveAbleID rather than the item id, so
            // listeners must match on that id.
            EventBus.getDefault().post(

                ActivityVideoLiveUpdateEvent(iVideoLiveAble.iVideoLiveAbleID)

            )
        }
    }


    /**
     * A request is ignored if no detail is shown, the detail is not an activity, or the ids
     * differ; for example, activityId 42 does nothing while activity 7 is displayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailActivityPictureLiveRequestEvent(event: ActivityPictureLiveRequestEvent) {
        val sDetail = sContentView.detail
            ?: return

        if (sDetail.type != ModuleTypeENUM.activity) {
            return
        }

        val data = event.data

        Log.e("ActivityDetail", "1")

        if (sDetail.id != data.activityId) {
            return
        }

        Log.e("ActivityDetail", "2")

        this@ActivityDetailFragment.toRequestPictureLiveData(
            sDetail.iPictureLiveAble,
            sContentView.contents
        )
    }


    /**
     * Applies the same three checks as the picture subscriber before reloading the video-live
     * item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailActivityVideoLiveRequestEvent(event: ActivityVideoLiveRequestEvent) {
        val sDetail = sContentView.detail
            ?: return

        if (sDetail.type != ModuleTypeENUM.activity) {
            return
        }

        val data = event.data

        if (sDetail.id != data.activityId) {
            return
        }

        this@ActivityDetailFragment.toRequestVideoLiveData(
            sDetail.iVideoLiveAble,
            sContentView.contents
        )
    }

}
