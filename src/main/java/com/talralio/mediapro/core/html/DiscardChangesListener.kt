/*
 * Dialog button callback that discards edits: if a detail object exists it is told saving was
 * canceled, and the activity is then finished after a delay of 200.
 */
package com.talralio.mediapro.core.html

import android.content.DialogInterface
import com.alribex.library.anko.delay

class DiscardChangesListener(private val activity: HtmlEditActivity) : (DialogInterface, Int, HashMap<String, Any>) -> Unit {
    override fun invoke(di: DialogInterface, i: Int, map: HashMap<String, Any>) {
        activity.mHtmlDetailVO?.onSaveCanceled()
        activity.delay(200, FinishActivityAction(activity))
    }
}
