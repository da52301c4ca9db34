/*
 * Builds the wx binding request from the user id in params plus the bean's openid, headimgurl and
 * nickname fields.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.alribex.library.reader.api.utils.KStringMap

class ToBindingWxParams(private val params: HashMap<String, Any>,
                        private val bean: WXInformationBean?) : (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map["user_id"] = params.userId()
        // A null bean leaves wx_id, headimgurl and nickname all assigned null.
        map["wx_id"] = bean?.openid
        map["headimgurl"] = bean?.headimgurl
        map["nickname"] = bean?.nickname
    }
}
