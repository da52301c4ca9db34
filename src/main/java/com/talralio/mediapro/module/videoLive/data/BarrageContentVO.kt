/*
 * One barrage message: its text, a hex color defaulting to white, and font size 12.
 */
package com.talralio.mediapro.module.videoLive.data

data class BarrageContentVO(val content:String,val color:String="#ffffff",val fontSize:Int=12)
