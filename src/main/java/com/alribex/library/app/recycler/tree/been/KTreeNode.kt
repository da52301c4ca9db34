/*
 * Models one node of an id-keyed tree for a recycler list. It holds its children in a SparseArray
 * keyed by child id, plus a back reference to its parent. Checking a node pushes the value down to
 * every descendant, then walks up so that each ancestor is checked if any of its children is.
 * Collapsing a node collapses all its descendants, while expanding changes only the node itself. A
 * child is attached only when its parentId equals this node's id.
 */
package com.alribex.library.app.recycler.tree.been

import android.util.SparseArray

open class KTreeNode<T> {


    var parent: KTreeNode<*>? = null

    var id: Int = 0
    var parentId: Int = 0
    var name: String? = null
    var icon = -1
    var iconExpand = -1
    var iconNoExpand = -1
    var bean: T? = null

    /**
     * Setting this first cascades the value down through changeFromParent, then asks the parent to
     * recompute from its children; parent!! is reached only when isRoot is false, so parent is
     * non-null there.
     */
    var isChecked: Boolean
        get() = checked
        set(isChecked) {
            this.checked = isChecked

            if (!isLeaf) {
                for (i in 0 until children.size()) {
                    val node = children.valueAt(i)
                    node.changeFromParent(this.checked)
                }
            }

            if (!isRoot) {
                parent!!.changeFromChild(this.checked)
            }
        }

    /**
     * Applies the parent's state to this node and its whole subtree without notifying upward, so
     * the cascade does not bounce back up.
     */
    private fun changeFromParent(isChecked: Boolean) {
        this.checked = isChecked
        if (!isLeaf) {
            for (i in 0 until children.size()) {
                val node = children.valueAt(i)
                node.changeFromParent(this.checked)
            }
        }
    }

    private fun changeFromChild(isChecked: Boolean) {
        //如果是点击当前Item由非选中变为选中状态那么父节点也一定是选中状态
        if (isChecked) {
            this.checked = true
        } else {
            //如果父节点已经选中,那么父节点的变化由子节点决定
            var hasCheckedChild = false
            // Example: with child A checked and child B just unchecked, this node stays checked.
            for (i in 0 until children.size()) {
                val node = children.valueAt(i)
                if (node.isChecked) {
                    hasCheckedChild = true
                    break
                }
            }
            this.checked = hasCheckedChild
        }

        if (!isRoot) {
            parent?.changeFromChild(this.checked)
        }
    }

    /**
     * 遍历子孙节点,存入所有子孙节点的List链表
     *
     * @param allList 要添加子孙节点List的链表
     */
    fun getChildren(allList: MutableList<KTreeNode<T>>) {
        //不添加根节点
        if (id != 0)
            // Children of a skipped id-0 node are still visited; SparseArray iterates in ascending
            // key order, so the list is depth first by id.
            allList.add(this)
        for (i in 0 until children.size()) {
            val node = children.valueAt(i)
            node.getChildren(allList)
        }
    }

    /**
     * Looks for the node's parent only among this node and its direct children.
     */
    fun deleteNode(node: KTreeNode<T>) {
        if (node.parentId == id) {
            children.delete(node.id)
        } else {
            for (i in 0 until children.size()) {
                val myNode = children.valueAt(i) as KTreeNode<T>
                if (node.parentId == myNode.id)
                    myNode.deleteNode(node)
            }
        }
    }

    /**
     * Returns false when parentId does not match this id or a child with the same id already
     * exists. A child arriving with sort 0 gets sortMax+1: after children sorted 1 and 4, the next
     * unsorted child gets 5.
     */
    fun addChild(node: KTreeNode<T>): Boolean {
        if (node.parentId == id) {
            // 新增自带Sort，必须自身最大
            if (node.sort != 0) {
                if (node.sort > sortMax) {
                    sortMax = node.sort
                }
            } else {
                node.sort = sortMax + 1
                if (node.sort != 0) {
                    sortMax = node.sort
                }
            }

            if (children.get(node.id) != null) { // 添加了同样的节点!!
                return false
            } else {
                children.put(node.id, node)

                // 设置自身
                if (node.sort != 0) {
                    if (node.sort > sortMax) {
                        sortMax = node.sort
                    }
                } else {
                    node.sort = ++sortMax
                }
                node.parent = this
                return true
            }
        } else
            return false
    }

    fun addChild(mainNode: List<KTreeNode<T>>) {
        for (node in mainNode) {
            addChild(node)
        }
    }

    /**
     * Collapsing recurses into every descendant so none stays open under a closed parent;
     * expanding changes only this node.
     */
    var isExpand: Boolean
        get() = expanded
        set(isExpand) {
            this.expanded = isExpand
            if (!isLeaf) {
                if (!this.expanded) {
                    for (i in 0 until children.size()) {
                        val node = children.valueAt(i) as KTreeNode<T>
                        node.isExpand = this.expanded
                    }
                }
            }
        }

    // 父辈展开为关键
    val isParentExpand: Boolean
        get() = if (parent != null) parent!!.isExpand else false

    var isNewAdd = true

    private val children = SparseArray<KTreeNode<T>>()

    private var sort: Int = 0

    /**
     * Highest sort value seen on a child so far, used to number children that arrive without one.
     */
    private var sortMax: Int = 0

    open fun setSort(sort: Int) {
        this.sort = sort
    }

    val isRoot: Boolean
        get() = parent == null

    private var checked: Boolean = false

    private var expanded: Boolean = false

    val isLeaf: Boolean
        get() {
            return children.size() == 0
        }

    /**
     * A node with no parent or with parentId 0 is level 0, so a child of such a node is level 1.
     */
    val level: Int
        get() = if (parent == null || parentId == 0) {
            0
        } else {
            parent!!.level + 1
        }

    /**
     * Detaches and resets the whole subtree recursively, leaving id, name, sort and sortMax
     * untouched.
     */
    fun clear() {
        this.parent = null
        for (i in 0 until children.size()) {
            val node = children.valueAt(i) as KTreeNode<T>
            node.clear()
        }
        this.children.clear()
        this.checked = false
        this.expanded = false
    }

    override fun toString(): String {
        return String.format("[ KTreeNode ] NodeId=%d, NodePid=%d", id, parentId)
    }

    constructor() {
    }

    @JvmOverloads
    constructor(id: Int, parentId: Int, name: String, bean: T? = null) {
        this.id = id
        this.parentId = parentId
        this.name = name
        this.bean = bean
    }
}
