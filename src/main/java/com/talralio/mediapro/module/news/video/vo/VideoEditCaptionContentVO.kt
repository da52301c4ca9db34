/*
 * Holds one caption's text, styling, timing and position, plus optional move and rotation details.
 * copy(from) overwrites this object's fields in place, while copy() builds a separate instance
 * whose nested move and rotation objects are duplicated rather than shared.
 */
package com.talralio.mediapro.module.news.video.vo

import android.util.Log

data class VideoEditCaptionContentVO(
        var content: String,
        val moveInfo: VideoEditCaptionMoveInfo?,
        val rotatingInfo: VideoEditCaptionRotatingInfo?,
        var fontSize: Int,
        var color: String,
        var fadeIn: Long,
        var fadeOut: Long,
        var spacing: Int,
        var blod: Int,
        var underLine: Int = 0,
        var italic: Int,
        var angle: Int,
        var startTime: Int,
        var endTime: Int,
        var alpha: String,
        var fontFileUUID: String?,
        var locationX: Int,
        var locationY: Int,
        var alignment: Int) {

    fun copy(from: VideoEditCaptionContentVO) {
        content = from.content
        // The nested objects are val, so they are updated in place. If this side's moveInfo or
        // rotatingInfo is null, the source's data is dropped, and a null source leaves the
        // existing values unchanged.
        moveInfo?.copy(from.moveInfo)
        rotatingInfo?.copy(from.rotatingInfo)
        fontSize = from.fontSize
        color = from.color
        fadeIn = from.fadeIn
        fadeOut = from.fadeOut
        spacing = from.spacing
        blod = from.blod
        underLine = from.underLine
        italic = from.italic
        angle = from.angle
        startTime = from.startTime
        endTime = from.endTime
        alpha = from.alpha
        fontFileUUID = from.fontFileUUID
        locationX = from.locationX
        locationY = from.locationY
        alignment = from.alignment
    }

    fun copy(): VideoEditCaptionContentVO {
        // Logs the full toString of this object at error level on every call.
        Log.e("VideoEditPro", "this=" + this)
        // The nested infos are rebuilt through their own copy(), so later edits to the result's
        // move or rotation data don't reach this object.
        val contentVO = VideoEditCaptionContentVO(
                content,
                moveInfo?.copy(),
                rotatingInfo?.copy(),
                fontSize,
                color,
                fadeIn,
                fadeOut,
                spacing,
                blod,
                underLine,
                italic,
                angle,
                startTime,
                endTime,
                alpha,
                fontFileUUID,
                locationX,
                locationY,
                alignment)
        return contentVO
    }
}
