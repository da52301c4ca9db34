/*
 * Decides whether a table key and a requested key correspond; true from any matcher selects that
 * entry.
 */
package com.alribex.library.network.api.interfaces

interface KPathMatcher {
    fun match(path: String, path2: String): Boolean
}
