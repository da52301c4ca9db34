/*
 * Serializable record of one saved address, held by AddressData and the address delete and use
 * events.
 */
package com.talralio.mediapro.module.address.data

import java.io.Serializable

data class AddressVO(

    val id:Long,
    val userId:Long,
    var userName:String,
    var address:String,
    var phone:String,
    var isDefault:String,
    var updateTime:Long
): Serializable
