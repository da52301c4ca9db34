/*
 * Serializable item contract that requires a look type, while the root module type defaults to
 * unknow unless overridden.
 */
package com.talralio.mediapro.module.news.channel.interfaces

import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

import java.io.Serializable

interface IChannelVO : Serializable {
    val itemTYPE: LookTypeENUM
    val rootType: ModuleTypeENUM
        get() = ModuleTypeENUM.unknow
}
