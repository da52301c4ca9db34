/*
 * A pull-to-refresh list of Radio items whose loading is driven by RadioListMgr, which the
 * fragment creates as its manager. The manager requests pages and pushes results back through
 * changeList, which also toggles a placeholder image for an empty list. Clicking an item opens the
 * details page with that Radio, while the manager reacts to the same click by fetching detail and
 * calling startPlay on the hidden player. The player is set up in onParseView, so startPlay,
 * onPause and onDestroy all need that step to have run first.
 */
package com.talralio.guilin.enjoy.radio

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.radio.anko.radio
import com.talralio.guilin.enjoy.radio.been.Radio
import com.talralio.guilin.enjoy.radio.recycler.RadioAdapter
import com.alribex.library.anko.hide
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.ksymedia.widget.KSYMediaLayout

class RadioListFragment : CRefreshRecyclerFragment<Radio>() {



    override fun getContentViewResId(): Int {
        return R.layout.fragment_radio_station
    }

    override fun generateAdapter(): KRecyclerAdapter<Radio> {
        return RadioAdapter()
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return RadioListMgr()
    }

    override fun onCallback(type: String, position: Int, bean: Radio, extra: HashMap<String, Any>) {
        super.onCallback(type, position, bean, extra)
        // The manager listens for this same event type, so one click both opens the details page
        // here and starts detail loading and playback there.
        if (type == "k_recycler_holder_item_click") {
            openActivity("app/radio/activity/radio_list_details_page", {
                this.radio(bean)
            })

        }
    }

    override fun changeList(list: List<Radio>?, update: Boolean) {
        super.changeList(list, update)
        // Covers both null and empty lists, so a failed or empty page load shows the placeholder
        // image instead of a blank list.
        if (list.isNullOrEmpty()) {
            mImageView.show()
        } else {
            mImageView.hide()
        }
    }

    override fun getRecyclerOverScrollMode(): Int {
        return View.OVER_SCROLL_NEVER
    }

    private lateinit var mImageView: ImageView//没有电台显示图片

    private lateinit var mRadioPlayer:KSYMediaLayout

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The as casts throw if the view is null or either id is missing from
        // fragment_radio_station, so both views must exist in that layout.
        mImageView = view?.findViewById<View>(R.id.null_list) as ImageView
        mRadioPlayer = view?.findViewById<View>(R.id.m_radio_player) as KSYMediaLayout
        // Zero alpha keeps the player invisible, so only its audio is noticeable while it plays.
        mRadioPlayer.alpha = 0f
    }

    /**
     * Called by RadioListMgr with the stream address from the detail response; each call runs
     * setup again with the new url before starting.
     */
    fun startPlay(url: String) {
        Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((*****************url=${url}*---**********-)))   -->>  trace end  <<--")
        mRadioPlayer.setup(url)
        mRadioPlayer.start()
    }

    override fun onPause() {
        super.onPause()
        // Forwarding these lifecycle calls keeps playback tied to the fragment, pausing in the
        // background and being torn down with it.
        mRadioPlayer.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mRadioPlayer.onDestroy()
    }



}
