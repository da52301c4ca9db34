/*
 * Keeps a mutable item list together with a request status, and moves that status through
 * in-progress, failed and succeeded states as the caller reports each request phase. The companion
 * caches one instance per string key in a shared map, so a list can be reused across calls. Its
 * test method chooses whether to start loading, wait on a running request or hand back cached
 * items. The keyed helpers add, find, filter and remove items in a cached list.
 */
package com.talralio.mediapro.module.videoLive.data

import com.alribex.library.widget.refresh.RefreshENUM

open class ListDynamicData<T : IDynamicListItemData>(val list: MutableList<T>, state: RequestStatusENUM, val pageSize: Int = 20) {
    var state: RequestStatusENUM = state
        private set

    private val isEmpty: Boolean
        get() = list.isEmpty()

    val lastTime: Long?
        get() {
            val last = list.lastOrNull()
            if (last != null) return last.iDynamicListItemTime
            return null
        }

    fun add(data: T): Boolean {
        return addAt(data, Int.MAX_VALUE)
    }

    /**
     * Null data returns false. A negative index prepends, an index inside the list inserts there,
     * and anything else appends, so with three items both index 3 and index 5 place the item at
     * position 3.
     */
    fun addAt(data: T?, index: Int): Boolean {
        if (data == null) return false
        when {
            index < 0 -> list.add(0, data)
            index in 0 until list.size -> list.add(index, data)
            else -> list.add(data)
        }
        return true
    }

    fun remove(data: T?) {
        data ?: return
        val index = list.indexOf(data)
        if (index < 0) return
        list.removeAt(index)
    }

    fun inInitializeData() {
        state = RequestStatusENUM.INITIALIZE_ING
    }

    fun inRefreshData() {
        state = RequestStatusENUM.REFRESH_ING
    }

    fun inLoadMoreData() {
        state = RequestStatusENUM.LOAD_MORE_ING
    }

    /**
     * Only an in-progress state becomes its matching failed state, and any other state is left as
     * it is.
     */
    fun inRequestFailed() {
        when (state) {
            RequestStatusENUM.REFRESH_ING -> state = RequestStatusENUM.REFRESH_FAILED
            RequestStatusENUM.INITIALIZE_ING -> state = RequestStatusENUM.INITIALIZE_FAILED
            RequestStatusENUM.LOAD_MORE_ING -> state = RequestStatusENUM.LOAD_MORE_FAILED
            else -> {}
        }
    }

    /**
     * REFRESH replaces the list contents while every other type appends to them, and the state
     * becomes SUCCESS either way.
     */
    fun inRequestSucceed(type: RefreshENUM, list: List<T>) {
        state = RequestStatusENUM.SUCCESS
        if (type == RefreshENUM.REFRESH) {
            this.list.clear()
        }
        this.list.addAll(list)
    }

    companion object {
        private val mDataMap: MutableMap<String, ListDynamicData<*>> = mutableMapOf()

        fun <T : IDynamicListItemData> test(key: String,
                                            initialize: (ListDynamicData<T>) -> Unit,
                                            waiting: (RequestStatusENUM, List<T>) -> Unit,
                                            completion: (List<T>) -> Unit) {
            // A new STAND_BY entry is stored only when the key is absent. This method never
            // changes the state itself, so the initialize callback must drive the in-progress and
            // result calls on the instance it receives.
            val data = mDataMap[key] as? ListDynamicData<T> ?: ListDynamicData<T>(mutableListOf(), RequestStatusENUM.STAND_BY).also { mDataMap[key] = it }
            when (data.state) {
                RequestStatusENUM.INITIALIZE_ING, RequestStatusENUM.REFRESH_ING, RequestStatusENUM.LOAD_MORE_ING -> {
                    waiting(data.state, data.list)
                }
                RequestStatusENUM.INITIALIZE_FAILED, RequestStatusENUM.REFRESH_FAILED, RequestStatusENUM.LOAD_MORE_FAILED -> {
                    // A failed request with cached items still delivers them, and only an empty
                    // list retries initialization.
                    if (data.isEmpty) {
                        initialize(data)
                    } else {
                        completion(data.list)
                    }
                }
                RequestStatusENUM.SUCCESS -> {
                    completion(data.list)
                }
                else -> {
                    initialize(data)
                }
            }
        }

        fun <T : IDynamicListItemData> add(key: String, data: T): Boolean {
            return addAt(key, data, Int.MAX_VALUE)
        }


        fun <T : IDynamicListItemData> addAt(key: String, data: T, index: Int): Boolean {
            // Returns false when no list is cached under the key.
            return get<T>(key)?.addAt(data, index) ?: false
        }

        fun <T : IDynamicListItemData> get(key: String): ListDynamicData<T>? {
            return mDataMap[key] as? ListDynamicData<T>
        }

        fun <T : IDynamicListItemData> find(key: String, predicate: (T) -> Boolean): T? {
            return get<T>(key)?.list?.find(predicate)
        }

        fun <T : IDynamicListItemData> filter(key: String, predicate: (T) -> Boolean): List<T> {
            return get<T>(key)?.list?.filter(predicate)?: listOf()
        }

        fun <T : IDynamicListItemData> remove(key: String, predicate: (T) -> Boolean): T? {
            val source = get<T>(key)?.list ?: return null
            val data = source.find(predicate) ?: return null
            val success = source.remove(data)
            if (success) return data
            return null
        }

        fun <T : IDynamicListItemData> removeAll(key: String, predicate: (T) -> Boolean): MutableList<T>? {
            val source = get<T>(key)?.list ?: return null
            val list = mutableListOf<T>()
            // Matches are collected first so the source is not changed while it is scanned. A
            // missing key gives null and no matches give an empty list.
            source.filter(predicate).forEach {
                if (source.remove(it)) {
                    list.add(it)
                }
            }
            return list
        }
    }
}
