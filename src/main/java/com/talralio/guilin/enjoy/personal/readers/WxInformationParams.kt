/*
 * Builds the parameters for the Wx information request by putting the given code string into the
 * KStringMap.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.alribex.library.reader.api.utils.KStringMap

internal class WxInformationParams(private val code: String) :
    (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map.put("code",code)
    }
}
