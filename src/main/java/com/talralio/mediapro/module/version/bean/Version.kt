/*
 * Immutable version record; only isForce is declared var and can be reassigned.
 */
package com.talralio.mediapro.module.version.bean

 data class Version(
    val versionCode:Int,
    val versionName: String,
    val address: String,
    val describes: String,
    var isForce:Boolean
)
