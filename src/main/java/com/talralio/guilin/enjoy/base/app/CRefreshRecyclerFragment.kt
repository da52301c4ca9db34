/*
 * Base fragment for refreshable recycler lists. It sets an 8dp item gap, paints the toolbar with a
 * bitmap resource once the view is parsed, and reads the user id from a Gson-serialized user kept
 * in default preferences. Subclasses supply a CFragmentMgr through generateFragmentMgrI, and the
 * final generateFragmentMgr casts it to KFragmentMgr. changeList takes each loaded page and
 * appends it on LoadMore or replaces the list otherwise.
 */
package com.talralio.guilin.enjoy.base.app

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.annotation.CallSuper

import com.talralio.guilin.enjoy.base.R
import com.talralio.guilin.enjoy.base.been.User
import com.alribex.library.anko.dip
import com.alribex.library.app.KRefreshRecyclerFragment
import com.alribex.library.app.manager.KFragmentMgr
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class CRefreshRecyclerFragment<T> : KRefreshRecyclerFragment<T>() {


    override fun getRecyclerItemDecorationGap(): Int {
        return dip(8)
    }


    /**
     * Final, so subclasses override generateFragmentMgrI instead; a null from it passes through
     * the nullable cast unchanged.
     */
    final override fun generateFragmentMgr(): KFragmentMgr? {
        return generateFragmentMgrI() as KFragmentMgr?
    }


    protected open fun generateFragmentMgrI(): CFragmentMgr? {
        return null
    }


    @CallSuper
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.let {
            it.background = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.toolbar_bg))
        }
    }


    // User id of the user stored in the default preferences, or "" if there is none
    protected val userId: String
        get() {
            var user: User? = null
            context?.let {
                val userString = PreferenceManager.getDefaultSharedPreferences(it).getString("user", null)
                // Only strings that KJsonUtils.canUse accepts are parsed; otherwise, as with no
                // context, userId falls back to "".
                if (userString != null && KJsonUtils.canUse(userString)) {
                    user = Gson().fromJson(userString, User::class.java)
                }
            }
            return user?.uiCode ?: ""
        }


    fun changeList(state: RequestState, list: List<T>) {
        // Refresh and Idle both replace the whole list.
        if (state == RequestState.LoadMore)
            addList(list, true)
        else
            changeList(list)
    }

}
