/*
 * Lists votes in a refreshable, paged recycler whose loading is driven by VoteMgr and whose rows
 * come from VoteAdapter. Tapping a row opens the vote detail screen with the tapped vote, or the
 * login screen first when no user is signed in.
 */
package com.talralio.guilin.enjoy.vote

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.vote.adapter.VoteAdapter
import com.talralio.guilin.enjoy.vote.been.Vote
import com.talralio.guilin.enjoy.vote.been.vote
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter

import java.util.HashMap

class VoteFragment : CRefreshRecyclerFragment<Vote>() {

    override fun getCanLoadMore(): Boolean {
        return true
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return VoteMgr()
    }

    override fun generateAdapter(): KRecyclerAdapter<Vote> {
        return VoteAdapter()
    }

    /**
     * Only the item-click callback type is handled; other types are ignored.
     */
    override fun onCallback(type: String, position: Int, bean: Vote, extra: HashMap<String, Any>) {
        when (type) {
            "k_recycler_holder_item_click" -> {
                // Not logged in: open login first, then return here with request code 1
                if (User.self == null) {
                    openActivity("app/login/activity", {
                        vote(bean)}, {withRequestCode(this@VoteFragment, 1)}, context)
                } else {
                    // The tapped vote is stored in the launch parameters, where VoteDetailFragment
                    // reads it back.
                    openActivity("app/vote/detail/activity", {
                        vote(bean)
                    })
                }
            }
        }
    }

}
