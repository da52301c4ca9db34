/*
 * Fills a Bundle with a true boolean flag and the PrivacyTypeENUM.Self constant; it holds no
 * state, so one instance can be reused.
 */
package com.talralio.mediapro.module.personal.information

import android.os.Bundle
import com.talralio.mediapro.module.privacy.enums.PrivacyTypeENUM
import com.alribex.library.anko.boolean_
import com.alribex.library.anko.serializable

internal class PrivacySelfBundle : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.boolean_(true)
        bundle.serializable(PrivacyTypeENUM.Self)
    }
}
