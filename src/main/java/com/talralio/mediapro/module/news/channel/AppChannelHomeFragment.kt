/*
 * Channel home screen that sets up a toolbar with a title or logo and a search entry. It shows an
 * error view when loading fails and listens on EventBus for the outcome of channel setup. A
 * success event stores the channel data in mChannelSQL. A failure event shows the error view,
 * whose retry starts ChannelCenter initialization again.
 */
package com.talralio.mediapro.module.news.channel

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.widget.error
import com.talralio.mediapro.module.news.channel.data.ChannelCenter
import com.talralio.mediapro.module.news.channel.event.ChannelBasicInitializeFailedEvent
import com.talralio.mediapro.module.news.channel.event.ChannelBasicInitializeSuccessEvent
import com.alribex.library.anko.intAny
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.widget.KToolbar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppChannelHomeFragment : AppChannelTabBasicFragment() {


    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.apply {
            // If params gives an int, it is used as a left-aligned title; when it gives null, the
            // logo is shown instead.
            params.intAny()?.let { res -> setTitle(res, KToolbar.Location.Left) } ?: setLogo(R.drawable.news_home_title_logo)

            inflateMenu(R.menu.search_menu)
            setMenuItemSelectedCallback { item ->
                if (item.itemId == R.id.search_id) {

                    toOpenActivity("APP.ROUTE.NEWS.SEARCH")
                }
            }
        }
    }

    /**
     * Hides the loading view, then puts the empty view in its error state; the error callback
     * shows loading again with 0L and runs recall.
     */
    override fun onServerError(recall: () -> Unit) {
        mLoadingView.hide { }
        mEmptyView.error { mLoadingView.show(0L, recall) }
    }

    /**
     * Runs on the main thread so the stored channel data is only written there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelBasicInitializeSuccessEvent(event: ChannelBasicInitializeSuccessEvent) {
        mChannelSQL = event.data
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelBasicInitializeFailedEvent(event: ChannelBasicInitializeFailedEvent) {
        // The retry lambda calls ChannelCenter.initialize, which can raise one of these events
        // again.
        onServerError { ChannelCenter.initialize(context) }
    }
}
