/*
 * Holds one material entry to show: its type plus an optional directory and an optional file.
 */
package com.talralio.mediapro.module.material.data

import com.talralio.mediapro.module.news.making.enum_.MaterialTypeENUM
import java.io.Serializable

data class MaterialViewVO(val type: MaterialTypeENUM, val dirs: DirVO?, val files: MaterialFileInfoVO?) : Serializable {
}
