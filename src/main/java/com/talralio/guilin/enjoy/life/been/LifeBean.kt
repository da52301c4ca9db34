/*
 * Maps each of four fee kinds to its drawable icon and string label resource IDs.
 */
package com.talralio.guilin.enjoy.life.been

import com.talralio.guilin.enjoy.R

class LifeBean(val type: Type) {
    enum class Type {
        PHONE,
        WATER,
        ELECTRICITY,
        GAS
    }

    /**
     * Computed on each read; the when has no else, so a new Type value won't compile until both
     * getters gain a branch.
     */
    val iconResId
        get() = when (type) {
            Type.PHONE -> R.drawable.life_ic_phone_fee
            Type.WATER -> R.drawable.life_ic_water_fee
            Type.ELECTRICITY -> R.drawable.life_ic_electricity_fee
            Type.GAS -> R.drawable.life_ic_gas_fee
        }

    val nameResId
        get() = when (type) {
            Type.PHONE -> R.string.life_service_phone_fee
            Type.WATER -> R.string.life_service_water_fee
            Type.ELECTRICITY -> R.string.life_service_electricity_fee
            Type.GAS -> R.string.life_service_gas_fee
        }
}
