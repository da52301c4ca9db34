/*
 * Names the two material library kinds. Each holds a string resource id for its title, and the
 * enum is Serializable.
 */
package com.talralio.mediapro.module.news.making.enum_

import com.talralio.mediapro.R
import java.io.Serializable

@Suppress("unused")
//素材库类型
enum class MaterialLibTypeENUM(val title: Int) : Serializable {
    //常用素材库
    common(R.string.material_title_common),
    //个人素材库
    person(R.string.material_title_person)
}
