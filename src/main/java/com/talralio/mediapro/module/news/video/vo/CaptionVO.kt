/*
 * Wraps one caption's editable content so it can sit on the video timeline as a track item, and
 * turns it back into an update request map. Track getters and setters read and write straight into
 * the shared content object, so timeline edits change the values getParamMap later sends. Moving
 * the start keeps the caption's length but clips its end to the video duration.
 */
package com.talralio.mediapro.module.news.video.vo

import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.alribex.library.network.api.utils.KStringMap
import com.alribex.library.utils.KJsonUtils
import kotlin.math.min

data class CaptionVO(
    private val id:Long,
    private val projectId:Long,
    val content:VideoEditCaptionContentVO
):IVideoTrackVO{
    /**
     * Sets the end directly, with no clamp against the start or the duration.
     */
    override fun iVideoTrackSetupEndTime(time: Int) {
        content.endTime = time
    }
    override val iVideoTrackID: Long get() {
        return id
    }

    override val iVideoTrackTitle: String get() {
        return content.content
    }

    override val iVideoTrackCoverUrl: String? get() {
        return null
    }

    override val iVideoTrackThumbnailUrl: String? get() {
        return null
    }

    override val iVideoTrackType: ScrollerObserverENUM get() {
        return ScrollerObserverENUM.Caption
    }

    override val iVideoTrackOriEndTime: Int get() {
        return content.endTime
    }

    override var iVideoTrackStartTime: Int get() {
        return content.startTime
    }

        set(value) {
        content.startTime = value
    }

    override var iVideoTrackEndTime: Int get() {
        return content.endTime
    }

        set(value) {
        content.endTime = value
    }

    override var iVideoTrackLocationX: Int get() {
        return content.locationX
    }

        set(value) {
        content.locationX = value
    }

    override var iVideoTrackLocationY: Int get() {
        return content.locationY
    }

        set(value) {
        content.locationY = value
    }

    /**
     * Shifts the caption while keeping its length, then clips the end. Example: a caption at
     * 1000–3000 moved to 9000 with duration 10000 has length 2000, start 9000 and end min(11000,
     * 10000) = 10000, so it shrinks to 1000 ms; the start itself is not clamped.
     */
    override fun iVideoTrackSetupStartTime(time: Int, duration: Int) {
        val dur = content.endTime - content.startTime
        content.startTime = time
        content.endTime = min(time+dur,duration)
    }

    override fun iVideoTrackCopy(from: IVideoTrackVO) {
        from ?:return
        // Sources that are not captions are ignored, and this object's id and projectId stay
        // unchanged.
        if (from !is CaptionVO ) return
        this.content.copy(from.content)
    }

    /**
     * The copy keeps the same id and projectId, and its content comes from content.copy() rather
     * than sharing this object's reference.
     */
    override fun iVideoTrackCopy(): IVideoTrackVO {
        return CaptionVO(
            id = id,
            projectId = projectId,
            content = content.copy()
        )
    }

    /**
     * Mirrors CaptionAddParamVO.getMap, but sends the caption id as captionsId and leaves
     * projectId out; underLine goes under the key underline.
     */
    fun getParamMap():KStringMap{
        val map = KStringMap()
        map.put("captionsId" , id )
        map.put("content" , content.content )
        map.put("startTime" , content.startTime )
        map.put("endTime" , content.endTime )

        map.put("locationX" , content.locationX )
        map.put("locationY" , content.locationY )
        val d = KJsonUtils.toJson(content.moveInfo)
        if (d.isNotEmpty()){
            map.put("moveInfo" , d )
        }
        map.put("fontSize" , content.fontSize )
        map.put("color" , content.color )
        map.put("fadeIn" , content.fadeIn )
        map.put("fadeOut" , content.fadeOut )
        map.put("spacing" , content.spacing )
        map.put("blod" , content.blod )
        map.put("underline" , content.underLine )
        map.put("italic" , content.italic )
        map.put("angle" , content.angle )
        map.put("alpha" , content.alpha )
        content.fontFileUUID?.trim()?.let {
            if (it.isNotEmpty()){
                map.put("fontFileUUID" , it )
            }
        }
        return map
    }
}
