/*
 * A button that shows and drives the approval action for one content item, with a
 * white-on-selector style set at construction. setup binds the item and picks the label and click
 * action from its status: pending withdraws the approval from the detail screen, while editing,
 * cancelled and timeout reopen approval collection. Once an item is bound, later setup calls are
 * ignored unless they carry the same module type and ID, so status refreshes reach the button but
 * other items do not.
 */
package com.talralio.mediapro.core.approval.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import com.talralio.mediapro.R
import com.talralio.mediapro.core.approval.interfaces.IApprovalData
import com.talralio.mediapro.core.approval.interfaces.iApprovalCollectData
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM

class ApprovalButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var iApprovalData: IApprovalData? = null

    init {
        setBackgroundResource(R.drawable.login_action_selector)
        setTextColor(Color.WHITE)
    }

    fun setup(data: IApprovalData) {
        // Compares against the first bound item; a mismatch returns before the field, label or
        // listener change.
        iApprovalData?.let {
            if (it.getIStatusResetAbleDataModuleTypeENUM() != data.getIStatusResetAbleDataModuleTypeENUM()) {
                // 不是同一个模块,什么都不做
                return
            }
            if (it.iApprovalDataID != data.iApprovalDataID) {
                // 不是同一个数据,什么都不做
                return
            }
        }

        // Stored again even when the ID matches, so the listeners below capture the newest object.
        iApprovalData = data
        when(data.iApprovalDataStatus) {
            ContentStatusENUM.pending -> {
                setText(R.string.approval_pending_undo)
                setOnClickListener {
                    data.iApprovalUndoFunc(context, ApprovalResetENUM.FROM_DETAIL)
                }
            }
            ContentStatusENUM.editing -> {
                setText(R.string.approval)
                setOnClickListener {
                    LogUtil.e("ApprovalButton, 提交审批")
                    data.iApprovalCollectData(context)
                }
            }
            ContentStatusENUM.cancelled,
            ContentStatusENUM.concelled -> {
                setText(R.string.approval_cancelled_resubmit)
                setOnClickListener {
                    data.iApprovalCollectData(context)
                }
            }
            ContentStatusENUM.timeout -> {
                setText(R.string.approval_timeout_resubmit)
                setOnClickListener {
                    data.iApprovalCollectData(context)
                }
            }
            else -> {
                // Other statuses leave the previous label and listener in place and only log.
                LogUtil.e("VideoLiveDetailFragment toUpdateApprovalBtnByStatus ${data.iApprovalDataStatus}")
            }
        }
    }
}
