package com.talralio.mediapro.module.personal.information

import android.os.Bundle

/**
 * Leaves the bundle of the opened activity untouched.
 */
internal object EmptyBundleInit : (Bundle) -> Unit {
    /**
     * Passed where toOpenActivity needs an init but no extras are wanted.
     */
    override fun invoke(bundle: Bundle) {}
}
