package com.talralio.guilin.enjoy.images.event

/**
 * 类描述：与风景美图界面相关的事件处理
 */
object ImageEvent {
    /**
     * 选择特定主题下的风景照片
     */
    const val ON_IMAGE_TYPE_SELECTED = "show_image_by_type"

    /**
     * 获取到所有的风景照都信息
     */
    const val GETALLIMAGE = "get_all_image"
}
