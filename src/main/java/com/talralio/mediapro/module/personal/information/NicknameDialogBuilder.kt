/*
 * Builds the nickname dialog. One Ref.ObjectRef holding the EditText goes to both the view helper
 * and the confirm listener, so the listener reads the same field the helper handles.
 */
package com.talralio.mediapro.module.personal.information

import android.view.View
import android.widget.EditText
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.app.dialog.KDialog
import kotlin.jvm.internal.Ref

/**
 * Builds the dialog used to modify the user's nickname.
 */
internal class NicknameDialogBuilder(
    private val view: View,
    private val nicknameT: Ref.ObjectRef<EditText?>,
    private val user: UserVO,
    private val fragment: PersonalInformationFragment
) : (KDialog.Builder) -> Unit {

    /**
     * The view is used only for its context, which goes to NicknameHelper.
     */
    override fun invoke(dialog: KDialog.Builder) {

        dialog.apply {
            setTitle(R.string.personal_nickname_mod_title)
            // NicknameHelper gets the same nicknameT box as the listener below. Whatever EditText
            // is stored in the box is the one both of them see.
            setViewHelper(
                NicknameHelper(
                    nicknameT,
                    user,
                    view.context
                )
            )
            // Submitting goes through NicknameConfirmListener with the same user and fragment this
            // builder was given.
            setPositiveButton(
                R.string.button_text_mod,false,
                NicknameConfirmListener(
                    nicknameT,
                    fragment,
                    user
                )
            )
            // The cancel button has no handler, so closing the dialog changes nothing on the user.
            setNegativeButton(R.string.k_alert_negative_text)
        }
    }
}
