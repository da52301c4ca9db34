/*
 * Writes two values into a Bundle when invoked: the ClipENUM.CIRCLE_200 constant first, then the
 * LocalFile given to the constructor, both through the serializable extensions.
 */
package com.talralio.mediapro.module.personal.information

import android.os.Bundle
import com.talralio.mediapro.module.common.clip.ClipENUM
import com.talralio.mediapro.module.local.bean.LocalFile
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI

internal class ClipActivityBundle(private val local: LocalFile) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.serializable(ClipENUM.CIRCLE_200)
        bundle.serializableI(local)
    }
}
