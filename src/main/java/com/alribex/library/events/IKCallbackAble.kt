/*
 * Lets a component take an IKCallback, and adapts a two-argument lambda into a new IKCallback
 * wrapper on each call.
 */
package com.alribex.library.events

interface IKCallbackAble {
    /**
     * 给组件设置回调 用于组件和各个界面之间的通信
     */
    fun setCallback(callback : IKCallback)

    fun setCallback(callback : (type: String, params: HashMap<String, Any>) -> Unit) {
        setCallback(object : IKCallback {
            override fun onCallback(type: String, params: HashMap<String, Any>) {
                callback(type,params)
            }
        })
    }
}
