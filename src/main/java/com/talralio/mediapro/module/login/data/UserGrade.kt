/*
 * Serializable record linking a user to a grade, with its exchange and overdue times.
 */
package com.talralio.mediapro.module.login.data

import java.io.Serializable

data class UserGrade(
        val id:Long,
        val userId:Long,
        val gradeId:Long,
        val exchangeTime:Long,
        val overdueTime:Long,
        val status:String
) : Serializable
