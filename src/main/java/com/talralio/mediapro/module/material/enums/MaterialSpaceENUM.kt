/*
 * Lists the two material spaces, personal and public, each with a string resource.
 */
package com.talralio.mediapro.module.material.enums

import com.talralio.mediapro.R
import java.io.Serializable

enum class MaterialSpaceENUM(val resId: Int) : Serializable {
    person(R.string.material_tab_personal),
    common(R.string.material_tab_public),
}
