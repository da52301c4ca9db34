/*
 * Holds the fields for adding a caption to a project and flattens them into a string map for a
 * request. The four values without defaults are required. The rest start at defaults such as size
 * 14, color FFFFFF and alpha FF, and are vars so a caller can adjust them before calling getMap.
 */
package com.talralio.mediapro.module.news.video.vo

import com.alribex.library.network.api.utils.KStringMap
import com.alribex.library.utils.KJsonUtils

data class CaptionAddParamVO (
    /**
     *    项目id
     */
    val projectId:Long,
    /**
     *   文本内容
     */
    val content:String,
    /**
     *   开始时间(毫秒)
     */
    val startTime:Int,
    /**
     *   结束时间(毫秒)
     */
    val endTime:Int,
    /*******************可选参数*******************/
    /**
     *   X
     */
    var locationX:Int = 0,
    /**
     *   Y
     */
    var locationY:Int = 0,
    /**
     *   文字移动信息
     */
    var moveInfo:AddCaptionParamMoveInfoVO? = null,
    /**
     *   字体大小
     */
    var fontSize:Int = 14,
    /**
     *   字体颜色, 只能使用16进制颜色
     */
    var color:String = "FFFFFF",
    /**
     *   渐入效果(毫秒)
     */
    var fadeIn:Int = 0,
    /**
     *   渐出效果(毫秒)
     */
    var fadeOut:Int = 0,
    /**
     *   间距
     */
    var spacing:Int = 0,
    /**
     *   加粗(1-是,0-否)
     */
    var blod:Int = 0,
    /**
     *   下划线(1-是,0-否)
     */
    var underline:Int = 0,
    /**
     *   斜体(1-是,0-否)
     */
    var italic:Int = 0,
    /**
     *   旋转角度
     */
    var angle:Int = 0,
    /**
     *   透明度:00-FF
     */
    var alpha:String = "FF",
    /**
     *   字体文件uuid
     */
    var fontFileUUID:String? = null
){
    /**
     * Each scalar field goes in under a key spelled like the field, including blod; moveInfo and
     * fontFileUUID are the only keys that may be left out.
     */
    fun getMap():HashMap<String,String>{
        val map = KStringMap()
        map.put("projectId" , projectId )
        map.put("content" , content )
        map.put("startTime" , startTime )
        map.put("endTime" , endTime )

        map.put("locationX" , locationX )
        map.put("locationY" , locationY )
        // moveInfo is sent as JSON text, and only when that text is non-empty.
        val d = KJsonUtils.toJson(moveInfo)
        if (d.isNotEmpty()){
            map.put("moveInfo" , d )
        }
        map.put("fontSize" , fontSize )
        map.put("color" , color )
        map.put("fadeIn" , fadeIn )
        map.put("fadeOut" , fadeOut )
        map.put("spacing" , spacing )
        map.put("blod" , blod )
        map.put("underline" , underline )
        map.put("italic" , italic )
        map.put("angle" , angle )
        map.put("alpha" , alpha )
        // The UUID is trimmed first, so a blank or whitespace-only value is dropped and the map
        // never carries an empty font id.
        fontFileUUID?.trim()?.let {
            if (it.isNotEmpty()){
                map.put("fontFileUUID" , it )
            }
        }
        return map
    }
}
