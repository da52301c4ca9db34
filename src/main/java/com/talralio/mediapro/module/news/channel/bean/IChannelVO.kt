/*
 * Channel list items report their look type; root type defaults to unknow unless overridden.
 */
package com.talralio.mediapro.module.news.channel.bean

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import java.io.Serializable

interface IChannelVO : Serializable {
    fun getItemTYPE(): LookTypeENUM


    fun getRootType(): ModuleTypeENUM {
        return ModuleTypeENUM.unknow
    }

}
