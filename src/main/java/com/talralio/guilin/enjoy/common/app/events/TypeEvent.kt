package com.talralio.guilin.enjoy.common.app.events

/**
 * @描述 类型事件注册类
 */
object TypeEvent{
    /**
     * Senders and listeners must use this same event name.
     */
    const  val ON_TYPE_SELECTED="on_type_selected"//类型分类事件选中事件
}
