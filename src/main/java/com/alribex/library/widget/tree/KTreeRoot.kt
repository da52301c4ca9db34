/*
 * Builds a forest from flat nodes given in any order and flattens it into a list tagged with
 * depth. add links each node under a parent it can find, or parks it in a map under the missing
 * parent's key until that parent arrives. setup adds a whole list, then turns any nodes still
 * parked into roots. list flattens the trees once and caches the result. select spreads a
 * selection change and reports changed rows from that cache, so list must have been read first.
 */
package com.alribex.library.widget.tree

@Suppress("MemberVisibilityCanBePrivate")
class KTreeRoot<T> {

    private val mNodeList = mutableListOf<KTreeNode<T>>()
    private val mTempleMap = mutableMapOf<String, MutableList<KTreeNode<T>>>()
    private val mItemList = mutableListOf<KTreeNode<T>>()

    /**
     * Depth-first pre-order walk: each node gets step equal to its depth (roots 0, their children
     * 1) and comes before its subtree.
     */
    private fun flattenInto(
        step: Int,
        list: List<KTreeNode<T>>,
        itemList: MutableList<KTreeNode<T>>
    ) {
        list.forEach {
            it.step = step
            itemList.add(it)
            flattenInto(step + 1, it.children, itemList)
        }
    }

    val list: List<KTreeNode<T>>
        get() {
            return when {
                mItemList.isNotEmpty() -> {
                    mItemList
                }
                else -> {
                    flattenInto(0, mNodeList, mItemList)
                    mItemList
                }
            }
        }


    fun select(node: KTreeNode<T>, selected: Boolean, callback: (Int) -> Unit) {
        node.select(selected) {
            // Maps each changed key back to its row in the cached flat list; a key not found there
            // (index -1) is skipped.
            val position = mItemList.indexOfFirst { node -> node.key == it }
            if (position > -1) {
                callback(position)
            }
        }
    }


    fun setup(list: List<KTreeNode<T>>) {
        list.forEach { add(it) }
        println("没找到父级的: ${mTempleMap.values}")
        when {
            // If no node is still waiting for a parent there is nothing to promote; otherwise
            // every parked group becomes a root and the map is cleared.
            mTempleMap.isEmpty() -> return
            else -> mTempleMap.values.forEach { items -> mNodeList.addAll(items) }
                .also { mTempleMap.clear() }
        }
    }

    fun add(node: KTreeNode<T>): KTreeRoot<T> {
        // Nodes that arrived earlier naming this key as their parent are adopted first.
        val templeList = mTempleMap.remove(node.key)
        templeList?.also {
            node.addChildren(it)
        }
        val parentKey = node.parentKey
        when {
            parentKey == null -> {
                //没有 父级的作根
                mNodeList.add(node)
            }
            // A blank or whitespace-only parent key also makes the node a root.
            parentKey.trim().isEmpty() -> {
                //没有 父级的作根
                mNodeList.add(node)
            }
            else -> {
                // Siblings already parked while they wait for the same absent parent.
                val children = mTempleMap[parentKey]
                when {
                    children != null -> //存在已占位的 children
                        children.add(node)
                    // Searches the existing trees recursively for the parent.
                    add(mNodeList, node) -> return this
                    else -> {
                        var find = false
                        //同级没找到, 扫所有的
                        mTempleMap.values.forEach {
                            if (!find && add(it, node)) {
                                find = true
                                return@forEach
                            }
                        }
                        when {
                            // No parent anywhere yet: start a new parked group under parentKey.
                            find -> return this
                            else -> mTempleMap[parentKey] = mutableListOf(node)//没找到占位
                        }
                    }
                }
            }
        }
        return this
    }

}
