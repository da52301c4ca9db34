package com.talralio.mediapro.module.home.enums

/**
 * 首页底部导航的标签，放在每个 tab 的 extra 中（"__tab__"），枚举本身可序列化
 */
enum class HomeTabENUM {
    TALKING, NEWS, PERSONAL
}
