/*
 * Lists local media in the mode set by the tab key in its params: 1 shows image folders in a
 * one-column list, 2 shows a passed folder's images and 3 the video list, both in a selectable
 * four-column grid. FileUtil queries run on a background thread and their results reach
 * toChangeList on the UI thread. In modes 2 and 3 a toolbar counter tracks selections, and
 * confirming it returns the chosen files as the host activity's result.
 */
package com.talralio.mediapro.module.common.local

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.module.common.local.adapter.LocalFileAdapter
import com.talralio.mediapro.module.common.local.utils.FileUtil
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.local.bean.LocalFolder
import com.alribex.library.anko.dip
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.tabBean

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class LocalFileFragment : CRefreshRecyclerFragment<LocalFile>() {

    companion object {
        // Request code for opening the image file activity
        const val CODE_IMAGE = 20
    }

    /**
     * Created in toGenerateAdapter; onParseViewComplete, onCallback and the menu code assume that
     * ran first, or the lateinit access throws.
     */
    private lateinit var mAdapter: LocalFileAdapter

    override fun getRecyclerUseAnim(): Boolean {
        return false
    }

    override fun getRecyclerHasItemDecorationGapMargin(): Boolean {
        return true
    }

    override fun getRecyclerItemDecorationGap(): Int {
        return dip(2)
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<LocalFile> {
        mAdapter = LocalFileAdapter()
        // Folder-list mode keeps the adapter's default selectable flag; any other tab key, even a
        // missing one, enables selection.
        if (params.tabBean()?.tabKey == 1) {
            return mAdapter
        }
        mAdapter.selectable = true
        return mAdapter
    }

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager {
        return when (params.tabBean()?.tabKey) {
            1 -> LinearLayoutManager(context)
            else -> GridLayoutManager(context, 4)
        }
    }

    override fun onCallback(type: String, position: Int, bean: LocalFile, extra: HashMap<String, Any>) {
        if (type == "k_recycler_holder_item_click") {
            // Only folder-list mode reacts to taps, opening the image-file screen with all params
            // plus the tapped item and awaiting its result under CODE_IMAGE.
            if (params.tabBean()?.tabKey == 1) {
                toOpenActivity(
                        "APP.ROUTE.LOCAL.IMAGE_FILE.ACTIVITY",
                        {
                            putAll(params)
                            serializable(bean)
                        },
                        {
                            withRequestCode(this@LocalFileFragment, CODE_IMAGE)
                        },
                        context
                )
            }
        } else if (type == "k_recycler_holder_item_checked_changed") {
            Log.e("LocalFile","CHECKED_CHANGED")
            // Switches the parent navigator to tab 2 with the toggled item attached, then recounts
            // the menu title from the adapter.
            parentNav?.toSelectTab(2) {
                it.serializable(bean)
            }
            toUpdateMenuText(mAdapter.selectedCount)
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        sRefreshLayout?.setEnableRefresh(false)
        // With no limit param the cap is Int.MAX_VALUE, so selection is effectively unbounded.
        mAdapter.selectLimit = params.getInt("limit", Int.MAX_VALUE)
        when (params.tabBean()?.tabKey) {
            1 -> {
                toReadLocalImageFolder()
            }
            2 -> {
                toResetMenu(R.menu.local_file_selected)
                toReadLocalImage(params.serializable<LocalFile>())
            }
            3 -> {
                toResetMenu(R.menu.local_file_selected)
                toReadLocalVideo()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Every show or hide starts from a cleared menu; only a visible tab 2 inflates its counter
        // again and reloads the folder from params.
        toResetMenu()
        if (!hidden && params.tabBean()?.tabKey == 2) {
            toResetMenu(R.menu.local_file_selected)
            toReadLocalImage(params.serializable<LocalFile>())
        }
    }

    /**
     * A res of 0 clears the menu; any other is inflated with its counter reset to 0.
     */
    private fun toResetMenu(res: Int = 0) {
        if (res == 0) {
            toolbar?.clearMenu()
            return
        }
        toolbar?.inflateMenu(res)
        toUpdateMenuText(0)
    }

    private fun toUpdateMenuText(current: Int) {
        // Writes the first menu item, so the inflated menu must keep the counter there; 3 selected
        // with no limit formats 3 and 2147483647.
        toolbar?.menu?.getItem(0)?.title =
                string(R.string.local_file_selected, current, mAdapter.selectLimit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.selected) {
            // With nothing selected only a toast for video or image mode appears, and the screen
            // stays open.
            if (mAdapter.selectedCount == 0) {
                if (params.tabBean()?.tabKey == 3) {
                    toast(R.string.local_file_none_video)
                } else if (params.tabBean()?.tabKey == 2) {
                    toast(R.string.local_file_none_image)
                }
                return super.onOptionsItemSelected(item)
            }
            val result = ArrayList<LocalFile>()
            // Selection is read from each LocalFile's isSelected flag in the fragment's list, not
            // from the adapter's count.
            result.addAll(list.filter { it.isSelected })
            activity?.let {
                val intent = Intent()
                intent.serializable(result)
                it.setResult(Activity.RESULT_OK, intent)
            }
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun toReadLocalImageFolder() {
        doAsync {
            val temp = ArrayList<LocalFile>()
            // Any exception toChangeList throws here is printed and swallowed; the video load
            // below has no such guard.
            temp.addAll(FileUtil.getImageFolderList(context))
            uiThread {
                try {
                    toChangeList(temp)
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
        }
    }

    private fun toReadLocalImage(file: LocalFile?) {
        // A null or non-folder argument leaves the list unchanged.
        if (file !is LocalFolder) return
        // Shows a reversed copy of the folder's list, leaving the folder's own list untouched.
        toChangeList(ArrayList(file.files.reversed()))
    }

    private fun toReadLocalVideo() {
        System.out.println("toReadLocalImage toReadLocalVideo")
        doAsync {
            val temp = ArrayList<LocalFile>()
            temp.addAll(FileUtil.getVideoList(context))
            uiThread {
                toChangeList(temp)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            CODE_IMAGE -> {
                // The image-file screen's data is passed back unchanged as this activity's result,
                // then this activity finishes too.
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }
        }
    }

}
