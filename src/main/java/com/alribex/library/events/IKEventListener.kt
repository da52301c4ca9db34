/*
 * Declares the callback each post invokes, with the posting object, type and a non-null Param.
 */
package com.alribex.library.events

interface IKEventListener {

    fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param)

}
