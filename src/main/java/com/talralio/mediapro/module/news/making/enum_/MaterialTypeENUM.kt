package com.talralio.mediapro.module.news.making.enum_

//素材文件类型
enum class MaterialTypeENUM(val value: Int) {
    //文件夹类型
    Dir(0),
    //文件类型
    File(1)
}
