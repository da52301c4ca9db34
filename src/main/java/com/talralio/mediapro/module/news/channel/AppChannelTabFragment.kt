/*
 * Channel tab screen whose toolbar has a back arrow and shows the channel name as its title.
 */
package com.talralio.mediapro.module.news.channel

import android.os.Bundle
import com.talralio.mediapro.R
import com.alribex.library.anko.boolean
import com.alribex.library.widget.KToolbar

class AppChannelTabFragment : AppChannelTabBasicFragment() {

    /**
     * Returns 0 when the boolean in params is false; toolbar?. below then skips setup if no
     * toolbar exists.
     */
    override fun getToolbarViewResId(): Int = if (params.boolean()) R.layout.k_toolbar else 0

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_arrow_left_white)
            // The title may be null if mChannelSQL is not set yet.
            setTitle(mChannelSQL?.name, KToolbar.Location.Left)
        }
    }
}
