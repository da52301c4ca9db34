/*
 * Positive-button handler of the logout success dialog; it ignores its arguments and finishes the
 * hosting activity, and does nothing when the fragment has no activity.
 */
package com.talralio.mediapro.module.personal.information

import android.content.DialogInterface

internal class LogoutSuccessClick(
    private val fragment: PersonalInformationFragment
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(di: DialogInterface?, i: Int, map: HashMap<String, Any?>) {
        fragment.activity?.finish()
    }
}
