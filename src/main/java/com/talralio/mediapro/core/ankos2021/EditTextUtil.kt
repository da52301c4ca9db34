package com.talralio.mediapro.core.ankos2021

import android.text.InputFilter
import android.widget.EditText
import java.util.regex.Pattern

/**
 * 输入框的输入限制
 */
object EditTextUtil {

    /** 禁止输入空格 */
    fun setEditTextInhibitInputSpace(editText: EditText) {
        addFilter(editText, InputFilter { source, _, _, _, _, _ ->
            if (source.contains(" ")) source.toString().replace(" ", "") else null
        })
    }

    /** 禁止输入特殊字符 */
    fun setEditTextInhibitInputSpeChat(editText: EditText) {
        val pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]")
        addFilter(editText, InputFilter { source, _, _, _, _, _ ->
            if (pattern.matcher(source).find()) pattern.matcher(source).replaceAll("") else null
        })
    }

    private fun addFilter(editText: EditText, filter: InputFilter) {
        editText.filters = editText.filters + filter
    }
}
