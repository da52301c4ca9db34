/*
 * Holds two counts, praise and unpraise, as a data class.
 */
package com.talralio.guilin.enjoy.scenic.been

data class ChangePraiseResult(var praise: Int, var unpraise: Int) {

}
