/*
 * One node of a tree built from flat records: it holds its own key and parent key, its children,
 * its depth (set by the root) and a selection flag.
 */
package com.alribex.library.widget.tree

@Suppress("MemberVisibilityCanBePrivate")
abstract class KTreeNode<T>(val bean: T) {
    abstract val key: String
    abstract val parentKey: String?
    open val sort: Int get() = 0
    open val text: String? get() = null
    internal var parent: KTreeNode<T>? = null
    open var isExpand: Boolean = false
    var step: Int = 0
        internal set
    var isSelected: Boolean = false
        internal set
    val children = mutableListOf<KTreeNode<T>>()
}
