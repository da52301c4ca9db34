package com.alribex.library.app.qr.decode

import android.app.Activity
import android.content.DialogInterface

/**
 * Finishes the activity when its dialog is confirmed or cancelled.
 */
class FinishListener(private val activityToFinish: Activity) : DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface) {
        activityToFinish.finish()
    }

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        activityToFinish.finish()
    }
}
