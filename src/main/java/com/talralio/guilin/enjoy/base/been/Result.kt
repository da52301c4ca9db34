/*
 * Result holds a code, a description and an untyped body list.
 */
package com.talralio.guilin.enjoy.base.been

data class Result(val code:Int,val describe:String,val body:ArrayList<Any>)
