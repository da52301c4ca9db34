package com.talralio.guilin.enjoy.common.content

internal object ContentDetailFragmentUpdateDetail2 : () -> Boolean {
    override fun invoke(): Boolean {
        // Always true, so whatever this gates always passes.
        return true
    }
}
