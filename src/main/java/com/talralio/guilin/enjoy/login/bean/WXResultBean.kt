package com.talralio.guilin.enjoy.login.bean

import java.io.Serializable

/**
 * Description:微信登录返回值
 */
data class WXResultBean(var result:Any): Serializable{}
