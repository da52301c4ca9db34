/*
 * Process-wide cache of key-to-metadata entries filled by the loaders, plus the matchers used for
 * lookup; clear empties both lists, including the default matcher.
 */
package com.alribex.library.network.api.data

import com.alribex.library.network.annotations.modal.KNetworkMetaData
import com.alribex.library.network.api.interfaces.KPathMatcher

/**
 * 该类为缓存类，用于存储所有组件加载器表和匹配器列表
 */
object KNetworkTable {
    val loaders = hashMapOf<String, KNetworkMetaData>()

    /**
     * 默认有一个默认匹配规则存在表中
     */
    val matchers = mutableListOf<KPathMatcher>(KDefaultMatcher)

    fun clear() {
        loaders.clear()
        matchers.clear()
    }
}
