/*
 * Tells which direction a selection change is travelling through the tree.
 */
package com.alribex.library.widget.tree

internal enum class KTreeNodeSelectedChangedFrom {
    PARENT,
    SUB,
    SELF
}
