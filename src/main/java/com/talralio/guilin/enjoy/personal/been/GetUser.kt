/*
 * Groups a message, a numeric code and a UserBean into one value.
 */
package com.talralio.guilin.enjoy.personal.been

data class GetUser(val msg: String, val code: Int, val user: UserBean)
