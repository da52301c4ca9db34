/*
 * Version record that VersionReader fills from JSON with Gson; isForce is its only mutable field.
 */
package com.talralio.guilin.enjoy.version.bean

data class Version(
        val versionCode: Int,
        val versionName: String,
        val address: String,
        val describes: String,
        var isForce: Boolean
)
