package com.talralio.guilin.enjoy.common.app.bean

/**
 * @描述 分类咱包含的joBean对象接口
 */
interface ITypeBean {

    /**
     * 获取咱包含的bean id
     */
    fun getBeanId():Long

    /**
     * 获取咱包含的bean全局主键 的唯一属性 如beanId:typeId
     */
    fun getGlobalKey():String
}
