/*
 * Configures the reward dialog with a transparent background and a RewardViewHelper that owns this
 * callback, which is how the helper reaches the fragment and the Live bean.
 */
package com.talralio.guilin.enjoy.common.content

import android.graphics.Color
import com.talralio.guilin.enjoy.video.been.Live
import com.alribex.library.app.dialog.KDialog

class RewardDialogCallback(val fragment: ContentDetailFragment, val bean: Live): (KDialog.Builder) -> Unit {
    override fun invoke(builder: KDialog.Builder) {
        builder.backgroundColor = Color.TRANSPARENT
        // The !! throws if the fragment has no context.
        builder.viewHelper = RewardViewHelper(this, fragment.context!!)
    }
}
