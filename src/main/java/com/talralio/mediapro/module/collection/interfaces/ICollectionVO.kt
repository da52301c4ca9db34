/*
 * Restates ICollectionAble: both overrides only forward to the inherited default implementations,
 * so behavior is unchanged.
 */
package com.talralio.mediapro.module.collection.interfaces

import android.content.Context

interface ICollectionVO : ICollectionAble {
    override fun equal(target: ICollectionAble): Boolean {
        return super.equal(target)
    }

    override fun iCollectionActionFun(context: Context?, callback: () -> Unit) {
        super.iCollectionActionFun(context, callback)
    }
}
