/*
 * After its view is parsed, sends the "News.ToReadBanner" request once, and its completion handler
 * leaves the result unused.
 */
package com.talralio.guilin.enjoy.news

import com.talralio.guilin.enjoy.base.app.CFragmentMgr

class NewsHomeMgr : CFragmentMgr() {

    override fun onParseViewComplete() {
        super.onParseViewComplete()

        toReadBanner()
    }

    private fun toReadBanner() {
        request("News.ToReadBanner") {
            onComplete {

            }
        }
    }
}
