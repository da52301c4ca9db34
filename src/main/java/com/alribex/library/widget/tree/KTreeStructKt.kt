/*
 * Helpers for linking and selecting KTreeNodes. add searches a subtree depth-first for a node's
 * parent. select spreads a selection change down to all descendants and up through all ancestors,
 * reporting the key of every node whose flag actually changed.
 */
package com.alribex.library.widget.tree

/**
 * Tries each node of source in order and stops at the first whose subtree accepts the node;
 * returns false for an empty list or when nothing matches.
 */
internal fun <T> add(source: List<KTreeNode<T>>, node: KTreeNode<T>): Boolean {
    return when {
        source.isEmpty() -> false
        else -> {
            var find = false
            for (i in 0 until source.size) {
                if (source[i].add(node)) {
                    find = true
                    break
                }
            }
            find
        }
    }
}

fun <T> KTreeNode<T>.addChildren(children: List<KTreeNode<T>>) {
    this.children.addAll(children)
    children.forEach { it.parent = this }
}

/**
 * Attaches node here when this is its parent, otherwise recurses into the children, so the first
 * matching key found depth-first wins.
 */
fun <T> KTreeNode<T>.add(node: KTreeNode<T>): Boolean {
    return when {
        node.parentKey == this.key -> {
            node.parent = this
            children.add(node)
            true
        }
        else -> add(children, node)
    }
}

fun <T> KTreeNode<T>.select(select: Boolean, callback: (key: String) -> Unit) {
    select(select, KTreeNodeSelectedChangedFrom.SELF, callback)
}

private fun <T> KTreeNode<T>.select(
    select: Boolean, from: KTreeNodeSelectedChangedFrom,
    callback: (key: String) -> Unit
) {
    val lastSelected = this.isSelected
    when (from) {
        // Sets this node, pushes the value down to every descendant, then asks the parent to
        // recompute itself.
        KTreeNodeSelectedChangedFrom.SELF -> {
            this.isSelected = select
            children.forEach {
                it.select(select, KTreeNodeSelectedChangedFrom.PARENT, callback)
            }
            this.parent?.apply {
                select(
                    select,
                    KTreeNodeSelectedChangedFrom.SUB, callback
                )
            }
        }
        KTreeNodeSelectedChangedFrom.PARENT -> {
            this.isSelected = select
            children.forEach { it.select(select, from, callback) }
        }
        // On select an ancestor becomes selected; on deselect it stays selected while any child
        // still is, e.g. deselecting one of two selected siblings leaves the parent selected.
        KTreeNodeSelectedChangedFrom.SUB -> {
            this.isSelected = when {
                select -> select
                else -> {
                    children.any {
                        it.isSelected
                    }
                }
            }
            this.parent?.select(isSelected, from, callback)
        }
    }
    // Fires only for nodes whose flag changed; the walk upward goes on even when an ancestor stays
    // the same.
    if (lastSelected != this.isSelected) {
        callback(this.key)
    }
}
