/*
 * Treats two paths as a match only when the strings are exactly equal, case-sensitive.
 */
package com.alribex.library.network.api.data

import com.alribex.library.network.api.interfaces.KPathMatcher

/**
 * 默认规则匹配器
 *
 * @see KPathMatcher
 */
object KDefaultMatcher : KPathMatcher {
    override fun match(path: String, path2: String): Boolean {
        return path == path2
    }
}
