/*
 * Intent extensions that store and read the get_code string extra.
 */
package com.talralio.guilin.enjoy.wxapi.anko

import android.content.Intent

fun Intent.getCode(code: String): Intent = putExtra("get_code", code)

fun Intent.getCode(): String = getStringExtra("get_code") ?: ""
