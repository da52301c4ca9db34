/*
 * Singleton holding the personal live-stream list and driving its network operations. initialize
 * loads the classify list first and then the first page. refresh and loadMore page through the
 * list with request, which sets the shared state to REQUESTING before loading. mAllList holds
 * every item loaded since the last refresh, while mCurrentList holds only the latest page. The
 * status reset, approval, undo, delete and stop actions look up the cached item by id and pass it
 * to dialogs or request objects.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast

import com.talralio.mediapro.R
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.core.data.ColumnClassifySQL
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.events.LiveStatusResetEvent
import com.talralio.mediapro.module.videoLive.personal.events.StatusResetEvent
import com.alribex.library.app.dialog
import com.alribex.library.widget.refresh.RefreshENUM

import org.greenrobot.eventbus.EventBus

/**
 * Because this is an object, every caller shares one pair of lists and one paging cursor, so two
 * screens using it see the same state.
 */
object LiveDataCenter : AbstractDataCenter() {

  /**
   * After a load-more the two lists differ: mAllList keeps the earlier pages, and mCurrentList is
   * cleared to hold only the page just fetched.
   */
  internal val mAllList = mutableListOf<LiveEditVO>()
  internal val mCurrentList = mutableListOf<LiveEditVO>()

  /**
   * Set to REFRESH or LOAD_MORE just before refresh or loadMore issues its request; initialize
   * leaves it unchanged.
   */
  internal var mTypeENUM: RefreshENUM? = null

  /**
   * Replaced by the page returned with each successful response; its refresh and next values
   * choose what request fetches, and hasNext gates loadMore.
   */
  internal var mPage: CLoader.Page = CLoader.Page()

  val classify = arrayListOf<ColumnClassifySQL>()

  /**
   * Ensures a logged-in user through UserVO.login, then loads the personal list inside the login
   * callback; RequestConfig carries the page, the user, this center and both callbacks.
   */
  fun request(
      context: Context?,
      page: CLoader.Page,
      completion: (LiveEditListVO) -> Unit,
      failed: (Boolean) -> Unit) {
    UserVO.login(context, false) {
      // sStateVal comes from AbstractDataCenter; this assignment is what makes refresh and
      // loadMore return early while a load is running.
      sStateVal = DataCenterStateVal.REQUESTING
      context?.loader(
          "AppNETWORK.VIDEO_LIVE.PERSONAL_LIST",
          RequestConfig(
              page = page, user = it, center = this, failed = failed, completion = completion))
    }
  }

  /**
   * Loads the classify list, giving ClassifyListLoaded this center and completion, and
   * ClassifyListFailed the failed callback; with a null context no request starts and neither
   * callback runs.
   */
  private fun toRequestClassifyList(
      context: Context?,
      completion: () -> Unit,
      failed: () -> Unit) {
    context?.loader("AppNETWORK.VIDEO_LIVE.CLASSIFY") { helper ->
      helper.completion(ClassifyListLoaded(dataCenter = this@LiveDataCenter, completion = completion))
          .failed(ClassifyListFailed(failed = failed))
          .request()
    }
  }

  fun initialize(
      context: Context?,
      requesting: () -> Unit,
      completion: (type: RefreshENUM, result: MutableList<LiveEditVO>?, hasNext: Boolean) -> Unit,
      failed: (isLoadMore: Boolean) -> Unit) {
    // Hands four lambdas to check from AbstractDataCenter: the loading action, the requesting
    // callback, a reply with the cached list, and a failure reply with isLoadMore false.
    check(
        {
          LogUtil.e("执行 initialize")
          // The page request starts only from the classify completion, so when the classify load
          // fails, failed(false) is reported and no list is fetched.
          toRequestClassifyList(
              context = context,
              completion = {

                request(
                    context = context,
                    page = mPage.refresh,
                    completion = {
                      mPage = it.page
                      mAllList.clear()
                      mAllList.addAll(it.list)

                      mCurrentList.clear()
                      mCurrentList.addAll(it.list)

                      completion(RefreshENUM.REFRESH, mCurrentList, mPage.hasNext)
                    },
                    failed = failed)
              },
              failed = {
                failed(false)
              })
        },
        requesting,
        { completion(RefreshENUM.REFRESH, mCurrentList, mPage.hasNext) },
        { failed(false) })
  }

  /**
   * Fetches from the refresh page; on success both lists are replaced with the new items, and
   * completion receives REFRESH, mCurrentList and hasNext.
   */
  fun refresh(
      context: Context?,
      completion: (type: RefreshENUM, result: MutableList<LiveEditVO>?, hasNext: Boolean) -> Unit,
      failed: (isLoadMore: Boolean) -> Unit) {
    // A call made while a request is running is dropped silently, and neither completion nor
    // failed fires.
    if (sStateVal == DataCenterStateVal.REQUESTING) return
    mTypeENUM = RefreshENUM.REFRESH
    request(
        context = context,
        page = mPage.refresh,
        completion = {
          mPage = it.page
          mAllList.clear()
          mAllList.addAll(it.list)

          mCurrentList.clear()
          mCurrentList.addAll(it.list)

          completion(RefreshENUM.REFRESH, mCurrentList, mPage.hasNext)
        },
        failed = failed)
  }

  /**
   * Fetches mPage.next and appends it to mAllList, while mCurrentList is refilled with only the
   * new page; for example, with 20 items loaded and 20 more fetched, mAllList holds 40 and
   * mCurrentList 20.
   */
  fun loadMore(
      context: Context?,
      completion: (type: RefreshENUM, result: MutableList<LiveEditVO>?, hasNext: Boolean) -> Unit,
      failed: (isLoadMore: Boolean) -> Unit) {
    // Also returns without a callback once the last response reported no next page.
    if (sStateVal == DataCenterStateVal.REQUESTING || !mPage.hasNext) return
    mTypeENUM = RefreshENUM.LOAD_MORE
    request(
        context = context,
        page = mPage.next,
        completion = {
          mPage = it.page
          mAllList.addAll(it.list)

          mCurrentList.clear()
          mCurrentList.addAll(it.list)

          completion(RefreshENUM.LOAD_MORE, mCurrentList, mPage.hasNext)
        },
        failed = failed)
  }

  /**
   * LiveCreateRequest carries the data and context; a null context skips the request.
   */
  fun create(context: Context?, data: LiveSimpleVO) {
    LogUtil.e("DataCenter data: $data")
    context?.loader(
        "AppNETWORK.VIDEO_LIVE.CREATE", LiveCreateRequest(
        data = data,
        context = context))
  }

  /**
   * Removes only the first element whose id equals data's id, so later duplicates stay; does
   * nothing when none matches.
   */
  internal fun MutableList<LiveEditVO>.toRemoveLiveFrom(data: LiveEditVO) {
    val index = indexOfFirst { data.id == it.id }
    if (index < 0) return
    removeAt(index = index)
  }

  /**
   * Keeps list order by reinserting at the same index; for example, a match at index 3 is removed
   * at 3 and data is added at 3.
   */
  internal fun MutableList<LiveEditVO>.toUpdateLiveWith(data: LiveEditVO) {
    val index = indexOfFirst { data.id == it.id }
    if (index < 0) return
    removeAt(index = index)
    add(index = index, element = data)
  }

  /**
   * After a refresh both lists hold the same instances, so the second line repeats the first;
   * items from earlier pages exist only in mAllList.
   */
  fun prohibit(liveId: Long) {
    mAllList.firstOrNull { it.id == liveId }?.status = LiveSTATUS.violation
    mCurrentList.firstOrNull { it.id == liveId }?.status = LiveSTATUS.violation
  }

  /**
   * Nothing is removed here; LiveDeleteDialog receives the data and this center.
   */
  fun delete(context: Context?, data: LiveEditVO) {
    context?.dialog(LiveDeleteDialog(context = context, data = data, center = this))?.show()
  }

  fun reset(context: Context?, data: LiveEditVO, next: EditStatusNextTypeENUM, tip: Boolean = true) {
    // Without a context no dialog or request is possible, so a LiveStatusResetEvent is posted with
    // false and the current status.
    if (context == null) {
      EventBus.getDefault().post(LiveStatusResetEvent(data.id, false, data.status, next))
      return
    }

    // Requires the item to be in mAllList; an unknown id does nothing.
    val target = mAllList.firstOrNull { it.id == data.id } ?: return

    // With tip, the dialog message is built from the title and status text; otherwise the reset is
    // sent at once.
    if (tip) {
      val tipText = context.getString(
          R.string.video_live_status_reset_tip, data.title, context.getString(data.status.text))
      context.dialog(
          ResetDialogBuilder(message = tipText, context = context, data = data, target = target, next = next)
      ).show()
    } else {
      resetApply(context = context, data = data, target = target, next = next)
    }
  }

  /**
   * Sends the status-reset request with a progress message; params come from data, while the
   * completion and failure handlers receive both data and the cached target.
   */
  internal fun resetApply(
      context: Context,
      data: LiveEditVO,
      target: LiveEditVO,
      next: EditStatusNextTypeENUM) {
    // 执行修改
    context.loader(
        R.string.video_live_status_resetting,
        "AppNETWORK.VIDEO_LIVE.STATUS_RESET") { helper ->
      helper.params(ApplyEditParams(data = data))
          .completion(
              ApplyEditCompletion(target = target, data = data, next = next)
          )
          .failed(ApplyEditFailed(data = data, target = target, next = next))
          .request()
    }
  }

  /**
   * Same flow as the overload above for ApprovalResetENUM, posting StatusResetEvent when the
   * context is null and using ResetDialogSetup.
   */
  fun reset(context: Context?, data: LiveEditVO, next: ApprovalResetENUM, tip: Boolean = true) {
    if (context == null) {
      EventBus.getDefault().post(StatusResetEvent(data.id, false, data.status, next))
      return
    }

    val target = mAllList.firstOrNull { it.id == data.id } ?: return

    if (tip) {
      val tipText = context.getString(
          R.string.video_live_status_reset_tip, data.title, context.getString(data.status.text))
      context.dialog(
          ResetDialogSetup(message = tipText, context = context, data = data, target = target, next = next)
      ).show()
    } else {
      resetApply(context = context, data = data, target = target, next = next)
    }
  }

  /**
   * Counterpart of the other resetApply; only the params, completion and failure classes differ.
   */
  internal fun resetApply(
      context: Context,
      data: LiveEditVO,
      target: LiveEditVO,
      next: ApprovalResetENUM) {
    // 执行修改
    context.loader(
        R.string.video_live_status_resetting,
        "AppNETWORK.VIDEO_LIVE.STATUS_RESET") { helper ->
      helper.params(ApplyResetParams(data = data))
          .completion(
              ApplyResetCompletion(target = target, data = data, next = next)
          )
          .failed(
              ApplyResetFailed(data = data, target = target, next = next)
          )
          .request()
    }
  }

  /**
   * Resets by id and explicit status without a dialog; loadingTip defaults to 0 and is passed to
   * loader unchanged.
   */
  fun reset(
      context: Context?,
      liveId: Long,
      status: LiveSTATUS,
      next: ApprovalResetENUM,
      loadingTip: Int = 0) {
    // An id missing from mAllList, or a null context, sends nothing.
    val target = mAllList.firstOrNull { it.id == liveId } ?: return
    context?.loader(
        loadingTip,
        "AppNETWORK.VIDEO_LIVE.STATUS_RESET",
        ResetRequest(
            liveId = liveId, status = status, target = target, next = next))
  }

  /**
   * EditRequestConfig carries the simple VO, this center and the context; a null context skips the
   * request.
   */
  fun edit(context: Context?, data: LiveSimpleVO) {
    LogUtil.e("DataCenter, data is $data")

    context?.loader(
        "AppNETWORK.VIDEO_LIVE.BASIC_EDIT", EditRequestConfig(
        vo = data,
        center = this,
        context = context))
  }

  fun approval(context: Context?, data: LiveEditVO) {
    // The cached item, not the argument, is submitted; data only supplies the id, and nothing
    // happens when it is not cached.
    val target = mAllList.firstOrNull { it.id == data.id } ?: return
    context?.loader(
        R.string.video_live_approval_submit_ing,
        "AppNETWORK.VIDEO_LIVE.APPROVAL_SUBMIT",
        LiveApprovalRequest(target = target, context = context))
  }

  /**
   * Opens UndoDialog with the cached item and its form; returns without feedback when the context
   * is null or the id is not cached.
   */
  fun undo(context: Context?, data: LiveEditVO) {
    context ?: return
    val save = mAllList.firstOrNull { it.id == data.id } ?: return
    val form = save.form ?: run {
      // form 为 null 时只能提示用户
      Toast.makeText(
          context, R.string.video_live_toast_undo_form_null, Toast.LENGTH_SHORT)
          .show()
      return
    }

    context.dialog(UndoDialog(context = context, data = data, form = form, target = save))
        .show()
  }

  /**
   * Shows StopLiveDialog for data; a null context does nothing.
   */
  fun stopLive(context: Context?, data: LiveEditVO) {
    context ?: return
    context.dialog(StopLiveDialog(context = context, data = data)).show()
  }
}
