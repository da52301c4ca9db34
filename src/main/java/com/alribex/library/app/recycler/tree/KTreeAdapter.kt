/*
 * Adapter that shows a KTreeRoot's nodes as flat rows and keeps the root it was last given.
 */
package com.alribex.library.app.recycler.tree

import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.tree.been.KTreeNode
import com.alribex.library.app.recycler.tree.been.KTreeRoot

abstract class KTreeAdapter<T> : KRecyclerAdapter<KTreeNode<T>>() {

    var treeRoot: KTreeRoot<T>? = null
        private set

    fun change(root: KTreeRoot<T>) {
        this.treeRoot = root
        // The root's node list replaces the adapter's current list.
        super.toChangeList(root.nodes, true)
    }

    fun getSelectNodeList(): List<KTreeNode<T>> {
        val list = ArrayList<KTreeNode<T>>()
        // Scans every node the adapter holds and keeps the checked ones in list order.
        for (node in toGetList()) {
            if (node.isChecked) {
                list.add(node)
            }
        }
        return list
    }

}
