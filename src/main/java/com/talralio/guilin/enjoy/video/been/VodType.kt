/*
 * Adapts a VOD category to IType like VideoType, but takes typeRootKey from the constructor's
 * rootKey instead of fixing it at 0.
 */
package com.talralio.guilin.enjoy.video.been

import com.talralio.guilin.enjoy.common.app.bean.IType

/**
 * Vod视频分类第一级别
 */
class VodType(private val name:String, private val keys_id:Long, private val rootKey:Long) : IType{
    override val typeName: String
        get() = name
    override val typeKey: Long
        get() = keys_id
    override val typeRootKey: Long
        get() = rootKey
}
