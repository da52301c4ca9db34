/*
 * Callback that hands a list of material files back.
 */
package com.talralio.mediapro.module.material.interfaces

import com.talralio.mediapro.module.material.data.MaterialFileInfoVO

interface IMaterialCallback {
    fun iMaterialCallback(files: List<MaterialFileInfoVO>)
}
