/*
 * Only the map overload is abstract, and the other two build a fresh HashMap per call and pass it
 * on, empty or filled by the builder lambda.
 */
package com.alribex.library.events

interface IKCallback {
    fun onCallback(type : String) {
        onCallback(type){  }
    }

    fun onCallback(type: String, params: HashMap<String, Any>)

    fun onCallback(type : String , with : HashMap<String , Any>.() -> Unit) {
        HashMap<String , Any>().apply {
            with(this)
            onCallback(type , this)
        }
    }
}
