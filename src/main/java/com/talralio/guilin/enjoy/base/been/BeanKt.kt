/*
 * isEmpty is true only for the sentinel text "empty", not for "".
 */
package com.talralio.guilin.enjoy.base.been

const val EMPTY_STRING = "empty"


fun isEmpty(value: String): Boolean = EMPTY_STRING == value
