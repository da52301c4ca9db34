/*
 * When KInput reports its view is created, this holder finds the text field and submit button. It
 * applies number mode and the default text, then sends the typed text to the callback on submit.
 * It dismisses only when the callback returns true.
 */
package com.talralio.guilin.enjoy.common.ankos

import android.text.InputType
import android.view.View
import android.widget.EditText
import com.talralio.guilin.enjoy.R
import com.alribex.library.widget.input.KInput
import org.jetbrains.anko.onClick

class InputViewHolder(private val isNumber: Boolean,
                      private val defaultText: String?,
                      private val callback: (text: String) -> Boolean) : KInput.ViewHolder() {
    private lateinit var mEditText: EditText

    override fun onCreateViewComplete(view: View) {
        super.onCreateViewComplete(view)
        mEditText = view.findViewById(R.id.edit_text) as EditText

        if (isNumber) {
            mEditText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        mEditText.apply {
            setText(defaultText)
            // Puts the cursor after the default text, for example at index 5 for "hello".
            setSelection(text.length)
        }

        (view.findViewById(R.id.submit_button) as View).onClick {
            if (callback.invoke(mEditText.text.toString())) {
                dismiss()
            }
        }
    }

    override fun getEditText(): EditText? = mEditText

    override fun getLayoutResId() = R.layout.layout_input
}
