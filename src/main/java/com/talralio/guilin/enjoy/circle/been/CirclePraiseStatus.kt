/*
 * Mutable pair of praise and unpraise values, with data-class equality.
 */
package com.talralio.guilin.enjoy.circle.been

data class CirclePraiseStatus(var praise: Int, var unpraise: Int)
