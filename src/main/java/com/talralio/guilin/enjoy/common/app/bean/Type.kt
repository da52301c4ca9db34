/*
 * Extension accessors read and write an IType, a list of IType and a list of ITypeBean in a
 * String-keyed HashMap, each under its own fixed key.
 */
package com.talralio.guilin.enjoy.common.app.bean

import com.talralio.guilin.enjoy.base.ankos.getArrayList

/**
 * @描述 用于在Fragment 与Fragment之间进行数据传递时科作为参数或返回值
 */

fun <T:IType>HashMap<String,Any?>.iType():T{
    return get("__i_type__") as T
}
fun <T:IType>HashMap<String,Any?>.iType(type:T)=put("__i_type__",type)
fun <T:IType>HashMap<String,Any?>.iTypeList():ArrayList<T>{
    return getArrayList("__i_type_list__")
}
/**
 * A null list puts nothing, so any earlier entry under this key stays unchanged.
 */
fun <T:IType>HashMap<String,Any?>.iTypeList(list:ArrayList<T>?)=list?.let { put("__i_type_list__",it) }


fun <T:ITypeBean>HashMap<String,Any?>.iTypeBeanList():ArrayList<T>{
    return getArrayList("__i_type_bean_list__")
}
fun <T:ITypeBean>HashMap<String,Any?>.iTypeBeanList(list:ArrayList<T>?)=list?.let { put("__i_type_bean_list__",it) }
