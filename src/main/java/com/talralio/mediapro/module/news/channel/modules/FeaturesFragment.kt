/*
 * Binds the shared channel tab fragment to the features module type; ChannelTabAbstractFragment
 * supplies all tab behaviour.
 */
package com.talralio.mediapro.module.news.channel.modules

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

/**
 * @Description:栏目标签管理 为<特色> 模块中的 fragment
 */
class FeaturesFragment : ChannelTabAbstractFragment() {

    override val aModuleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.features
}
