package com.talralio.guilin.enjoy.common.app.bean

/**
 * @描述 分类类型对象接口
 */
interface IType {

    /**
     * 获取分类主键 如电影主键 0001
     * @return 分类主键
     */
    val typeKey: Long
    /**
     * 获取分类类型名称 如：电影
     * @return 分类类型名称 如：电影
     */
    val typeName: String
    /**
     * 获取分类根主键 电影根分类 0000
     */
    val typeRootKey: Long get() {
        // Types without a root inherit this default of 0.
        return 0
    }
}
