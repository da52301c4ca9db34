@file:JvmName("IPraiseAbleKt")

package com.talralio.mediapro.module.praise.interfaces

import android.content.Context
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.praise.data.PraiseCallbackVO
import com.talralio.mediapro.module.praise.enum_.PraiseActionENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI

/**
 * 执行点赞提交
 * @param context the [Context]
 * @param callback the [PraiseCallbackVO]
 */
fun IPraiseAble.iPraiseAble2PraiseSubmit(context: Context?, callback: (PraiseCallbackVO?) -> Unit) {
    iPraiseAbleSubmit(context, PraiseActionENUM.praise, iPraiseAbleIs, iPraiseAblePraiseCan, callback)
}

/**
 * 执行点踩提交
 * @param context the [Context]
 * @param callback the [PraiseCallbackVO]
 */
fun IPraiseAble.iPraiseAble2UnPraiseSubmit(context: Context?, callback: (PraiseCallbackVO?) -> Unit) {
    // Unpraise toggles on iPraiseAbleIsUn, separately from the praise state.
    iPraiseAbleSubmit(context, PraiseActionENUM.unpraise, iPraiseAbleIsUn, iPraiseAbleUnPraiseCan, callback)
}

/**
 * 执行提交
 * @param context the [Context]
 * @param praiseActionENUM the [PraiseActionENUM]
 * @param selected the action selected,CBoolean
 * @param can the action can use,CBoolean
 * @param callback the [PraiseCallbackVO]
 */
private fun IPraiseAble.iPraiseAbleSubmit(context: Context?, praiseActionENUM: PraiseActionENUM, selected: Boolean, can: Boolean, callback: (PraiseCallbackVO?) -> Unit) {

    // Returns without invoking callback when there is no context or the action is disabled, so
    // callers get no reply in those cases.
    if (context == null || !can) return

    UserVO.login(context) {

        var action = ""
        // An already selected action is undone: action becomes "cancel" with the cancel message;
        // otherwise it is the enum name, "praise" or "unpraise".
        val content = if (selected) {
            action = "cancel"
            praiseActionENUM.cancel
        } else {
            action = praiseActionENUM.name
            praiseActionENUM.submit
        }

        loader(context, content, "PRAISE.SUBMIT", { helper ->

            helper.params {
                long_(iPraiseAbleID)
                string(iPraiseAbleType)
                stringI(action)
            }.failed { _, _ ->
                //失败回调
                callback(null)
            }.completion {
                //成功回调并更新自己
                val vo = it.beanAny<PraiseCallbackVO>() as? PraiseCallbackVO ?: run { callback(null); return@completion }
                // The object updates itself first, so callback runs after its own state change.
                iPraiseAbleUpdate(vo)
                callback(vo)
            }.request()
        })
    }
}
