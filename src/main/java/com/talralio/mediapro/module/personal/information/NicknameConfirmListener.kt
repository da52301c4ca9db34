/*
 * Handles the confirm button of the nickname dialog, reading the EditText that NicknameHelper
 * stored in the shared Ref. Empty text only shows a toast. Otherwise it sends
 * "PERSONAL.EDIT.NICKNAME" with the user's id and the new name. On completion it updates the user
 * object, saves it, dismisses the dialog and refreshes the fragment.
 */
package com.talralio.mediapro.module.personal.information

import android.content.DialogInterface
import android.widget.EditText
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import kotlin.jvm.internal.Ref

class NicknameConfirmListener(
    private val nicknameT: Ref.ObjectRef<EditText?>,
    private val fragment: PersonalInformationFragment,
    private val user: UserVO
) : Function3<DialogInterface?, Int, HashMap<String, Any?>?, Unit> {
    override fun invoke(dialog: DialogInterface?, which: Int, params: HashMap<String, Any?>?) {
        // The Ref is filled in NicknameHelper.onCreateViewComplete, so this reads the field the
        // dialog view created.
        var nickname = nicknameT.element?.text.toString()
        when {
            nickname.isEmpty() -> fragment.toast(R.string.toast_input_nickname)
            else -> {
                val id = user.id
                fragment.loader("PERSONAL.EDIT.NICKNAME") { helper ->
                    helper.params {
                        long_(id)
                        string(nickname)
                    }.completion {
                        fragment.toast(R.string.toast_mod_success)
                        // The local user is changed and written only after the server call
                        // completes.
                        user.nickname = nickname
                        user.write()
                        // The dialog is dismissed only in this completion callback.
                        dialog?.dismiss()
                        fragment.toUpdateUserInfo()
                    }.request()
                }
            }
        }
    }
}
