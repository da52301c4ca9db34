/*
 * Pairs one page of GovVO items with its CLoader.Page data.
 */
package com.talralio.mediapro.module.gov.vo

import com.talralio.mediapro.core.network.CLoader

data class GovListVO(val page: CLoader.Page,
                     val list: ArrayList<GovVO>)
