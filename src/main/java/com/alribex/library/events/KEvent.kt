/*
 * Models an event as a string type, usually one of the companion constants, paired with a mutable
 * Param map of payload values. Events are built directly from the constructor. copy() produces a
 * new KEvent with the same type and the same Param reference, so edits to one event's map are
 * visible through its copy. Param is a HashMap keyed by String whose overrides just forward to
 * HashMap.
 */
package com.alribex.library.events

open class KEvent (


    /**
     * 类型 - 例如 k_event_on_http_response_string_success
     */
    val type: String,

    /**
     * 参数 - 例如 Map()
     */
    var data: Param,

    ) {

    /**
     * Because it is open, subclasses can return their own type; this base version reuses the same
     * data object rather than duplicating the map.
     */
    open fun copy(): KEvent {
        return KEvent(type, data)
    }

    companion object {
        const val ON_CREATE = "k_on_create"
        const val ON_ACTIVITY_CREATED = "k_on_activity_created"
        const val ON_START = "k_on_start"
        const val ON_RESUME = "k_on_resume"
        const val ON_PAUSE = "k_on_pause"
        const val ON_STOP = "k_on_stop"
        const val ON_DESTROY = "k_on_destroy"
        const val ON_ATTACH = "k_on_attach"
        const val ON_DETACH = "k_on_detach"
        const val ON_CREATE_VIEW = "k_on_create_view"
        const val ON_DESTROY_VIEW = "k_on_destroy_view"
        const val ON_HIDDEN_CHANGED = "k_on_hidden_changed"
        const val ON_HTTP_RESPONSE = "k_on_http_response"
        const val ON_HTTP_COMPLETE = "k_on_http_complete"
        const val ON_HTTP_ERROR = "k_on_http_error"
        const val ON_HTTP_FAILED = "k_on_http_failed"
        const val ON_HTTP_RESPONSE_STREAM = "k_on_http_response_stream"
        const val ON_PARSE_VIEW_COMPLETE = "k_on_parse_view_complete"
        const val ON_LOAD_MORE = "k_on_load_more"
        const val ON_REFRESH = "k_on_refresh"
        const val ON_COMPLETE = "k_on_complete"
        const val ON_CONFIGURATION_CHANGED = "k_on_configuration_changed"
    }

    /**
     * Each override only calls super, so Param behaves exactly like HashMap; the value type Any is
     * non-null, so a key cannot map to null.
     */
    class Param : HashMap<String, Any>() {

        override val entries: MutableSet<MutableMap.MutableEntry<String, Any>>
            get() = super.entries

        override val keys: MutableSet<String>
            get() = super.keys

        override fun containsKey(key: String): Boolean {
            return super.containsKey(key)
        }

        override fun get(key: String): Any? {
            return super.get(key)
        }

        override fun getOrDefault(key: String, defaultValue: Any): Any {
            return super.getOrDefault(key, defaultValue)
        }

        override val size: Int
            get() = super.size

        override val values: MutableCollection<Any>
            get() = super.values

        override fun remove(key: String): Any? {
            return super.remove(key)
        }

        override fun remove(key: String, value: Any): Boolean {
            return super.remove(key, value)
        }
    }


}
