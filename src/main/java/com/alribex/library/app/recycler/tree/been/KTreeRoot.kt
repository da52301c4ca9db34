/*
 * Builds a KTreeNode tree from nodes added in any order, using a root with id 0 as the parent of
 * nodes whose parentId is 0. Registered nodes are indexed by id in mNodes. A node whose parent has
 * not arrived waits in mUnSetArr under that parent's id until addNode sees the parent. nodes
 * returns the tree flattened depth first without the root.
 */
package com.alribex.library.app.recycler.tree.been

import android.util.Log
import android.util.SparseArray

class KTreeRoot<T> {

    private val mNodes = SparseArray<KTreeNode<T>>()
    private val mUnSetArr = SparseArray<MutableList<KTreeNode<T>>>()
    private val mRoot = KTreeNode<T>()

    val nodes: List<KTreeNode<T>>
        get() {
            val finalNodes = ArrayList<KTreeNode<T>>()
            mRoot.getChildren(finalNodes)
            return finalNodes
        }

    init {
        initialize()
    }

    fun initialize() {
        clear()
        mRoot.name = "顶级"
        mNodes.put(mRoot.id, mRoot)
    }

    fun deleteNode(node: KTreeNode<T>) {
        mUnSetArr.delete(node.id)
        mNodes.delete(node.id)
        if (mNodes.get(node.parentId) == null) {
            mUnSetArr.get(node.parentId)?.remove(node)
            return
        }
        mNodes.get(node.parentId).deleteNode(node)
    }


    /**
     * Example: adding id 5 with parentId 3 before node 3 parks 5 under key 3; adding node 3 later
     * attaches 5 as its child.
     */
    fun addNode(node: KTreeNode<T>) {
        //add Related Node
        val list = mUnSetArr.get(node.id)
        if (list != null) {
            node.addChild(list)
            mUnSetArr.delete(node.id)
        }

        Log.d("Root", node.toString())


        val parent = mNodes.get(node.parentId)
        if (parent != null)
            parent.addChild(node)
        else {
            val nodes = mUnSetArr.get(node.parentId) ?: ArrayList()
            mUnSetArr.put(node.parentId, nodes)
            nodes.add(node)
        }
        if (mNodes.get(node.id) != null) {
            Log.w(javaClass.simpleName,
                    String.format(node.javaClass.simpleName + "name:%s, id:%d 冲突!!!", node.name, node.id))
        } else {
            mNodes.put(node.id, node)
        }
    }

    fun clear() {
        mNodes.clear()
        mUnSetArr.clear()
        mRoot.clear()
    }

}
