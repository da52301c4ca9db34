/*
 * Inflates the nickname-edit layout. Once the view exists, it stores the name field in the Ref
 * shared with NicknameConfirmListener and fills that field with the current nickname.
 */
package com.talralio.mediapro.module.personal.information

import android.content.Context
import android.view.View
import android.widget.EditText
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.app.dialog.helper.KViewHelper
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.find

class NicknameHelper(
    private val nicknameT: Ref.ObjectRef<EditText?>,
    private val user: UserVO,
    context: Context
) : KViewHelper(context) {
    override val layoutResId: Int get() {
        return R.layout.personal_mod_nickname_layout
    }

    override fun onCreateViewComplete(view: View) {
        super.onCreateViewComplete(view)

        // This must run before the confirm listener reads the Ref.
        nicknameT.element = view.find<EditText>(R.id.new_nick_name)
        nicknameT.element?.setText(user.nickname)
    }
}
