/*
 * Deferred action that saves the edited content through toSaveData, using the activity and its
 * detail object.
 */
package com.talralio.mediapro.core.html

import com.talralio.mediapro.core.html.interfaces.toSaveData

class SaveChangesAction(private val activity: HtmlEditActivity) : () -> Unit {
    override fun invoke() {
        activity.iHtmlEditBasicVO.toSaveData(activity, activity.mHtmlDetailVO)
    }
}
