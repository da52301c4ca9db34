/*
 * Reports true whenever the detail's editor is non-null, so an empty editor string still counts.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.common.content.bean.ContentDetail

internal class EditorVisibleCallback(private val detail: ContentDetail) : () -> Boolean {

    override fun invoke(): Boolean {
        return detail.editor != null
    }
}
