/*
 * Immutable holder pairing a status code and CPager with a result.
 */
package com.talralio.guilin.enjoy.base.models

data class CodeResult<T>(
    val code: Int,
    val pager: CPager,
    val result: T,
)
