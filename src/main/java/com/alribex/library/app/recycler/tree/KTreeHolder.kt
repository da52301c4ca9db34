/*
 * Holder that indents each tree row by its node's level and then passes the node to the subclass's
 * update(bean).
 */
package com.alribex.library.app.recycler.tree

import android.view.View
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.tree.been.KTreeNode

abstract class KTreeHolder<T> constructor(itemView: View) : KRecyclerHolder<KTreeNode<T>>(itemView) {

    private var mPaddingUi: View? = null
    private var mOriPaddingL: Int = 0
    private var mOriPaddingT: Int = 0
    private var mOriPaddingR: Int = 0
    private var mOriPaddingB: Int = 0

    /**
     * 树层级距.
     */
    open val step: Int = 30

    override fun update(position: Int, bean: KTreeNode<T>) {
        // On first bind, the item view itself becomes the padding target, unless a subclass has
        // already chosen one with changePaddingUi.
        if (mPaddingUi == null) changePaddingUi(itemView)
        if (mPaddingUi != null) {
            // Left padding is the original value plus step per level: with step 30, a level-2 node
            // gets 60 extra, and the other sides keep their original values.
            mPaddingUi!!.setPadding(mOriPaddingL + step * bean.level, mOriPaddingT, mOriPaddingR, mOriPaddingB)
        }
        update(bean)
    }

    /**
     * 改变只Padding容器.
     */
    protected fun changePaddingUi(view: View) {
        // Keeping the original padding lets each rebind start from it, so indentation does not
        // pile up across rebinds.
        mPaddingUi = view
        mOriPaddingL = view.paddingLeft; mOriPaddingT = view.paddingTop
        mOriPaddingR = view.paddingRight; mOriPaddingB = view.paddingBottom
    }

    protected abstract fun update(bean: KTreeNode<T>)
}
