/*
 * Adapts a VOD category name and key to IType. typeRootKey is fixed at 0, so no parent key is ever
 * reported.
 */
package com.talralio.guilin.enjoy.video.been

import com.talralio.guilin.enjoy.common.app.bean.IType

/**
 * VOD视频分类
 */
class VideoType(private val name:String, private val keys_id:Long) : IType{
    override val typeKey: Long
        get() = keys_id
    override val typeName: String
        get() = name
    override val typeRootKey: Long
        get() = 0
}
