package com.talralio.mediapro.core.widget

import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.click
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.text

/**
 * 信息不完整弹出层
 */
inline fun EmptyView.incomplete(crossinline callback: () -> Unit) {
    val tip1 = context.getString(R.string.detail_data_is_incomplete_tip_1)
    val tip2 = context.getString(R.string.detail_data_is_incomplete_tip_2)
    val tip3 = context.getString(R.string.detail_data_is_incomplete_tip_3)

    val ssb = SpannableStringBuilder()
    ssb.append(tip1)
    // Only the middle tip is colored and clickable. Tapping it runs callback; the first and third
    // tips stay plain text.
    ssb.append(SpannableString(tip2).foreground(context, R.color.base_blue).click { callback() })
    ssb.append(tip3)

    show(ssb, null)
}

inline fun EmptyView.incomplete(duration: Long, crossinline callback: () -> Unit) {
    val tip1 = context.getString(R.string.detail_data_is_incomplete_tip_1)
    val tip2 = context.getString(R.string.detail_data_is_incomplete_tip_2)
    val tip3 = context.getString(R.string.detail_data_is_incomplete_tip_3)

    val ssb = SpannableStringBuilder()
    ssb.append(tip1)
    ssb.append(SpannableString(tip2).foreground(context, R.color.base_blue).click { callback() })
    ssb.append(tip3)

    // Same text as the overload above, but the duration is passed on to show.
    show(duration, ssb, null)
}

/**
 * 加载异常弹出层
 */
fun EmptyView.error(recall: () -> Unit, close: () -> Unit) {
    val ssb = SpannableStringBuilder()
    text(ssb, R.string.video_live_detail_failed_1)
    text(ssb, R.string.video_live_detail_failed_2, R.color.app_blue) {
        // recall is handed to hide's callback instead of being called directly, so the retry goes
        // through hide first.
        hide {
            recall()
        }
    }
    text(ssb, R.string.video_live_detail_failed_3)
    text(ssb, R.string.video_live_detail_failed_4, R.color.app_blue) {
        // close runs directly; this link does not go through hide.
        close()
    }
    text(ssb, R.string.video_live_detail_failed_5)
    show(ssb, null)
}

fun EmptyView.error(recall: () -> Unit) {
    val ssb = SpannableStringBuilder()
    text(ssb, R.string.video_live_detail_failed_1)
    text(ssb, R.string.video_live_detail_failed_2, R.color.app_blue) {
        hide {
            recall()
        }
    }
    text(ssb, R.string.video_live_detail_failed_3_end)
    show(ssb, null)
}


/**
 * 暂无数据层
 */
fun EmptyView.inempty(recall: () -> Unit) {
    val ssb = SpannableStringBuilder()
    text(ssb, R.string.empty_tip_1)
    // The retry link reuses the failed_2 string between the two empty tips.
    text(ssb, R.string.video_live_detail_failed_2, R.color.app_blue) {
        hide {
            recall()
        }
    }
    text(ssb, R.string.empty_tip_2)
    // Passes no recall, so the default null reaches show.
    inempty(ssb)
}

fun EmptyView.inempty(string: SpannableStringBuilder, recall: (() -> Unit)? = null) {
    show(string, null, recall)
}
