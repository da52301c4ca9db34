/*
 * Pairs an untyped result with an Int type in one value.
 */
package com.talralio.guilin.enjoy.personal.been

data class MessageResultBean(val result: Any, val type:Int)
