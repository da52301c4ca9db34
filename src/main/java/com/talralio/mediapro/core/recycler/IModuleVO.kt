/*
 * Items give ModuleListAdapter a module type, whose recyclerTYPE becomes their view type.
 */
package com.talralio.mediapro.core.recycler

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

interface IModuleVO{
    val moduleTYPE:ModuleTypeENUM
}
