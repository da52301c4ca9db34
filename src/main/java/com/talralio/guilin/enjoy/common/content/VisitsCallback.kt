/*
 * Reports true when the visit count is zero or more: 0 gives true, -1 gives false.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.common.content.bean.ContentDetail

internal class VisitsCallback(private val detail: ContentDetail) : () -> Boolean {

    override fun invoke(): Boolean {
        return detail.visit >= 0
    }
}
