/*
 * Reports true whenever the detail's editor is not the empty string, which includes a null editor.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.common.content.bean.ContentDetail

internal class EditorCallback(private val detail: ContentDetail) : () -> Boolean {

    override fun invoke(): Boolean {
        return detail.editor != ""
    }
}
