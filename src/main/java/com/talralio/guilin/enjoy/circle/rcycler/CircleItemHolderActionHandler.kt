/*
 * Routes actions from a circle item holder. The check-video-play key starts the holder's video,
 * and any other key is reposted through the holder with its params.
 */
package com.talralio.guilin.enjoy.circle.rcycler

class CircleItemHolderActionHandler(private val holder: CircleAdapter.ItemHolder) : (String, HashMap<String, Any>) -> Unit {
    override fun invoke(type: String, params: HashMap<String, Any>) {
        when(type){
            "comment.to_check_video_play" -> {
                holder.playVideo()
            }
            else -> {
                holder.post(type, params)
            }
        }
    }
}
