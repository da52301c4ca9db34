/*
 * Condition that holds unconditionally, so whatever it gates is always shown.
 */
package com.talralio.guilin.enjoy.common.content

internal object SourceCallback : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
