/*
 * Adapts a live category name and key to IType. typeRootKey is always 0, so it reports no parent
 * key.
 */
package com.talralio.guilin.enjoy.video.been

import com.talralio.guilin.enjoy.common.app.bean.IType

/**
 * 直播分类
 */
class LiveType(private val name:String, private val keys_id:Long) : IType{
    override val typeName: String
        get() = name
    override val typeKey: Long
        get() = keys_id
    override val typeRootKey: Long
        get() = 0
}
