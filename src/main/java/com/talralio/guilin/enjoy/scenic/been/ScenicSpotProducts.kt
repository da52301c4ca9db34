/*
 * Product record for a scenic spot, with price kept as text.
 */
package com.talralio.guilin.enjoy.scenic.been

import com.talralio.guilin.enjoy.base.been.Bean

/**
 * Passes 0L to Bean for every product.
 */
data class ScenicSpotProducts(
    val scenicSpot_id: String,
    val name: String,
    val price: String,
    val describes: String
) : Bean(0L)
