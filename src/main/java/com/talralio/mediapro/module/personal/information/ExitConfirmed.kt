package com.talralio.mediapro.module.personal.information

import android.content.DialogInterface
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.event.UserUpdatedEvent
import com.alribex.library.widget.input.InputView
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * Logs the user out once the exit dialog is confirmed.
 */
internal class ExitConfirmed(
    private val user: UserVO,
    private val fragment: PersonalInformationFragment
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    /**
     * code and params are never read, so any confirmation logs the passed user out.
     */
    override fun invoke(dialog: DialogInterface?, code: Int, params: HashMap<String, Any?>) {

        // reset the db data
        user.delete()

        // clear the stored request header
        CLoader.Header.remove(fragment.context)

        // dialog may be null, and then only the other steps run.
        dialog?.dismiss()
        fragment.activity?.finish()
        InputView.isFirst = false

        // Posted last, after the user record is deleted and the header removed.
        EventBus.getDefault().post(UserUpdatedEvent())
    }
}
