package com.alribex.library.network.api.interfaces

import com.alribex.library.network.annotations.modal.KNetworkMetaData

/**
 * 该类为网络请求加载接口，所有的应用实现类都存在于apt项目中，
 * 所以，通过生成的KNetworkLoader类可以在[KNetworkTable]获取到映射表
 *
 * @see KNetworkTable
 */
interface IKNetworkLoader {
    /**
     * 将维护的groups内容映射到传递过来的map中，这里不做其他操作
     *
     * @param map 由library维护的组件映射表
     */
    fun toLoadInfo(map: MutableMap<String, KNetworkMetaData>)
}
