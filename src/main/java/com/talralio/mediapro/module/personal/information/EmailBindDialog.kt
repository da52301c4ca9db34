/*
 * Builds the body and buttons of the bind-email dialog: an email field and a mail-code field whose
 * code request reads the email field's current text. The positive button checks, in order, that
 * the email is non-empty, is a valid address and that a code was entered. Only when all pass does
 * it dismiss the dialog and, after a 200 ms background pause, start the "Personal.Binding.Email"
 * request on the UI thread with the local user's id, the email and the code. On success it shows a
 * toast and passes UserVO.localVO to the fragment's toUpdateEmail.
 */
package com.talralio.mediapro.module.personal.information

import android.text.InputType
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.widget.input.InputLayout
import com.talralio.mediapro.module.login.widget.input.MailCodeInputLayout
import com.alribex.library.anko.dip
import com.alribex.library.anko.isMail
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toast
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.dialog.KDialog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class EmailBindDialog(private val fragment: PersonalInformationFragment) :
    Function1<KDialog.Builder, Unit> {

    override fun invoke(builder: KDialog.Builder) {
        // Without a context the builder is left untouched, so it gets no title, view or buttons.
        val context = fragment.context ?: return
        val emailLayout = InputLayout(context)
        emailLayout.setHint(R.string.input_email)
        emailLayout.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        emailLayout.isUseBtn = false

        val codeLayout = MailCodeInputLayout(context)
        // The lambda is evaluated when a code is requested, so it sends the address typed by then,
        // trimmed, rather than a value captured while the dialog is built.
        codeLayout.setOnRequestListener { emailLayout.text.toString().trim() }

        builder.setTitle(R.string.personal_bind_email)
        val layout = LinearLayout(fragment.context).apply {
            orientation = LinearLayout.VERTICAL
            // 10 dp converted to pixels, used for all four paddings and for the gap above the code
            // field.
            val at = fragment.dip(10)
            setPadding(at, at, at, at)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Height -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
            addView(emailLayout, toGenerateLayoutParams(height = -2))
            addView(codeLayout, toGenerateLayoutParams(height = -2, topMargin = fragment.dip(10)))
        }
        builder.setView(layout)
        builder.setPositiveButton(R.string.k_alert_positive_text, false) { dialog, _, _ ->
            val email = emailLayout.text.toString().trim()
            val code = codeLayout.text.toString().trim()
            // Only the first failing check shows its toast; the request is sent only if every
            // check passes.
            when {
                email.isEmpty() -> fragment.toast(R.string.input_email)
                !email.isMail() -> fragment.toast(R.string.login_username_mail_isLegal)
                code.isEmpty() -> fragment.toast(R.string.login_input_code)
                else -> {
                    dialog?.dismiss()
                    builder.doAsync {
                        // Runs on the background thread from doAsync; the request starts only
                        // after this pause, inside uiThread.
                        Thread.sleep(200)
                        uiThread {
                            fragment.loader(R.string.email_bind_loading, "Personal.Binding.Email") { helper ->
                                helper.params {
                                    // Parameter order is id, email, code; the id is null when
                                    // there is no local user.
                                    long_(UserVO.localVO?.id)
                                    string(email)
                                    stringI(code)
                                }.failed { _, _ ->
                                    fragment.toast(R.string.email_bind_failed)
                                }.completion {
                                    fragment.toast(R.string.email_bind_success)
                                    fragment.toUpdateEmail(UserVO.localVO)
                                }.request()
                            }

                        }
                    }
                }
            }
        }
        builder.setNegativeButton(R.string.k_alert_negative_text, false)
    }

}
