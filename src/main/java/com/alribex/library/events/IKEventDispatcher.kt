/*
 * Gives each implementer an event bus whose EventDispatcher is found by the implementer's
 * toString() in one shared map. A View drops its dispatcher on detach. KActivity and KFragment
 * drop theirs after posting k_on_destroy, and KURLLoader drops its own after any of the listed
 * HTTP events. Removing a listener nulls its slot, so indices stay stable during a post.
 */
package com.alribex.library.events

import android.util.Log
import android.view.View
import com.alribex.library.app.KActivity
import com.alribex.library.app.KFragment
import com.alribex.library.io.KURLLoader
import java.util.LinkedList

interface IKEventDispatcher {

    companion object {
        /**
         * Shared by every implementer and keyed by toString(), so objects whose toString() values
         * match share one dispatcher and its listeners.
         */
        private val  mDispatcherMap = mutableMapOf<String, EventDispatcher>()
    }

    fun addEvent(type: String, listener: IKEventListener) {
        // The dispatcher records whether a detach hook was set, so a View gets one only when
        // it adds its first listener.
        val dispatcher = getDispatcher(this)
        val containDispatcher = dispatcher.detachHooked
        dispatcher.detachHooked = true
        dispatcher.addEvent(type, listener)
        if (this is View) {
            // 控件从窗口移除时注销监听器
            if (!containDispatcher)
            // Installed only on a View's first addEvent. After the detach, the dispatcher is gone,
            // so a later addEvent starts a fresh one with the flag false and hooks detach again.
            this.onDetached {
                unregisterDispatcher()
            }
        }
    }

    /**
     * Each call wraps the lambda in a new listener that is never returned, so repeats are not
     * deduplicated, and the listener leaves only when the dispatcher is unregistered.
     */
    fun addEvent(type: String , callback: (target: IKEventDispatcher, type: String, data: KEvent.Param) -> Unit) {
        addEvent(type , object : IKEventListener {
            override fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param) {
                callback(target , type , data)
            }
        })
    }

    fun postEvent(type: String, data: KEvent.Param? = null) {
        // Looks up or creates the dispatcher, so posting with no listeners still adds an empty
        // entry to the shared map.
        getDispatcher(this).postEvent(this, type, data)
        // 当事件为k_on_destroy时从mDispatcherMap移除当前dispatcher的数据
        if ((this is KActivity || this is KFragment) && type == "k_on_destroy") {
            Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${"IKEventListener, destroy by KActivity or KFragment ${this}"}))) " +
                    "  -->>  trace end  <<--")
            // This runs after the post, so listeners still receive k_on_destroy before they are
            // dropped.
            this.unregisterDispatcher()
        }
        if (this is KURLLoader) {
            when (type) {
                "k_on_http_failed", "k_on_http_response", "k_on_http_response_stream", "k_on_http_complete", "k_on_http_error" -> {
                    Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${"IKEventListener, destroy by KURLLoader"}))) " +
                            "  -->>  trace end  <<--")
                    unregisterDispatcher()
                }
            }
        }
    }

    fun postEvent(type: String, paramInit : KEvent.Param.() -> Unit) {
        val param = KEvent.Param().apply {
            paramInit()
        }
        postEvent(type, param)
    }

    fun removeEvent(type: String, listener: IKEventListener) {
        getDispatcher(this).removeEvent(type, listener)
    }

    fun unregisterDispatcher() {
        // IKEventDispatcher 生命结束时 将其持有的IKEventDispatcher.EventDispatcher对应的事件列表移除
        mDispatcherMap.remove(this.toString())?.destroy()
    }

    private fun getDispatcher(dispatcher: IKEventDispatcher): EventDispatcher {
        val key = dispatcher.toString()
        val dp = mDispatcherMap[key] ?: EventDispatcher()
        if (!mDispatcherMap.containsKey(key)) {
            mDispatcherMap[key] = dp
        }
        return dp
    }

    private class EventDispatcher {
        private val mEvents = mutableMapOf<String, LinkedList<IKEventListener?>>()
        internal var detachHooked = false

        internal fun addEvent(type: String, listener: IKEventListener) {
            generateListenerMap(type , true)?.let {
                if (!it.contains(listener)) {
                    it.add(listener)
                }
            }
        }

        internal fun removeEvent(type: String, listener: IKEventListener) {
            val looper = generateListenerMap(type , false)?:return
            val index = looper.indexOf(listener)
            if (index < 0) return
            // Nulls the slot instead of removing it, which keeps indices aligned if a listener is
            // removed mid-post, and slots are only reclaimed by destroy.
            looper[index] = null
        }

        internal fun postEvent(dispatcher: IKEventDispatcher, type: String, data: KEvent.Param?) {
            val loopers = mEvents[type] ?: return
            // The range is fixed at the start of the loop. Listeners added during the post wait
            // for the next one, nulled slots are skipped, and getOrNull yields null if destroy
            // empties the list mid-loop.
            for (i in 0 until loopers.size) {
                // A null data gives each listener its own fresh empty Param.
                loopers.getOrNull(i)?.onEvent(dispatcher, type, data ?: KEvent.Param())
            }
        }

        private fun generateListenerMap(type : String , create : Boolean) : LinkedList<IKEventListener?>? {
            val target = mEvents[type]
            if (!create) return target
            val looper = target ?: LinkedList()
            if (!mEvents.containsKey(type)) {
                mEvents[type] = looper
            }
            return looper
        }

        internal fun destroy() {
            mEvents.forEach {
                it.value.clear()
            }
            mEvents.clear()
        }
    }


}
