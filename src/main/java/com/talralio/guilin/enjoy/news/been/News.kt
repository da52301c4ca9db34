/*
 * Base news bean with id 0, a type, a time and placeholder titles; both empty checks delegate to
 * the base package's isEmpty.
 */
package com.talralio.guilin.enjoy.news.been

import com.talralio.guilin.enjoy.base.been.Bean
import com.talralio.guilin.enjoy.base.been.isEmpty

open class News:Bean(0L){
    var time:Long=0
    /**
     * 内容类型
     */
    var type: Int=0
    /**
     * 大标题:
     */
    var title: String= "empty"

    /**
     * 副标题
     */
    var subtitle: String= "empty"

    fun titleIsEmpty():Boolean{
        return isEmpty(title)
    }
    fun subtitleIsEmpty():Boolean{
        return isEmpty(subtitle)
    }
}
