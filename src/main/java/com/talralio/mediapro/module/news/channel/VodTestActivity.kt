/*
 * Video-on-demand activity that adds nothing to VodDisplayActivity.
 */
package com.talralio.mediapro.module.news.channel

import com.alribex.library.ksyplayer.activity.VodDisplayActivity

class VodTestActivity : VodDisplayActivity()
