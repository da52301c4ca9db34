/*
 * Describes one household bill kind for display by turning its Type into the matching drawable
 * icon and string name resource.
 */
package com.talralio.mediapro.module.life.been

import com.talralio.mediapro.R

class LifeBean(val type: Type) {
    enum class Type {
        PHONE,
        WATER,
        ELECTRICITY,
        GAS
    }

    /**
     * Both when expressions cover every Type, so a new constant fails to compile until it gets an
     * icon here and a name below.
     */
    fun getIconResId(): Int = when (type) {
        Type.PHONE -> R.drawable.life_ic_phone_fee
        Type.WATER -> R.drawable.life_ic_water_fee
        Type.ELECTRICITY -> R.drawable.life_ic_electricity_fee
        Type.GAS -> R.drawable.life_ic_gas_fee
    }

    fun getNameResId(): Int = when (type) {
        Type.PHONE -> R.string.life_service_phone_fee
        Type.WATER -> R.string.life_service_water_fee
        Type.ELECTRICITY -> R.string.life_service_electricity_fee
        Type.GAS -> R.string.life_service_gas_fee
    }
}
