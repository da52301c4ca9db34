/*
 * Fills request parameters for a binding request, taking user_id from User.self and wx_id,
 * headimgurl and nickname from the bean.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.alribex.library.reader.api.utils.KStringMap

internal class BindingWxParamsFiller(private val bean: WXInformationBean?)
    : (KStringMap) -> Unit {

    override fun invoke(map: KStringMap) {
        // When User.self or the bean is null, the ?. chains pass null as those values.
        val user = User.self
        map.put("user_id", user?.uiCode)
        map.put("wx_id", bean?.openid)
        map.put("headimgurl", bean?.headimgurl)
        map.put("nickname", bean?.nickname)
    }
}
