/*
 * Dialog button callback that saves edits by running SaveChangesAction after a delay of 200; the
 * dialog, button index and map are ignored.
 */
package com.talralio.mediapro.core.html

import android.content.DialogInterface
import com.alribex.library.anko.delay

class SaveChangesListener(private val activity: HtmlEditActivity) : (DialogInterface, Int, HashMap<String, Any>) -> Unit {
    override fun invoke(di: DialogInterface, i: Int, map: HashMap<String, Any>) {
        activity.delay(200, SaveChangesAction(activity))
    }
}
