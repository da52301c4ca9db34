/*
 * Shows local media according to the tab key: key 1 lists image folders in one column, key 2 shows
 * one folder's images and key 3 the videos, both in a four-column checkable grid. Tapping a folder
 * on key 1 switches the parent nav to tab 2, carrying that folder, and tab 2 reloads it each time
 * it becomes visible. Checking items refreshes the counter in the toolbar, and the selected menu
 * item returns the checked files to the calling activity.
 */
package com.talralio.guilin.enjoy.common.local

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.MenuRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CRecyclerFragment
import com.talralio.guilin.enjoy.common.local.adapter.LocalFileAdapter
import com.talralio.guilin.enjoy.common.local.ankos.isBackPressed
import com.talralio.guilin.enjoy.common.local.ankos.localFile
import com.talralio.guilin.enjoy.common.local.ankos.localFiles
import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import com.talralio.guilin.enjoy.common.local.bean.LocalFolder
import com.talralio.guilin.enjoy.common.local.utils.FileUtil
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.tabBean
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 判断类型,1=file文件夹,2=image文件,3=video文件
 */
class LocalFileFragment : CRecyclerFragment<LocalFile>() {

  /**
   * Assigned in generateAdapter. Because it is lateinit, any read before that throws.
   */
  private lateinit var mAdapter : LocalFileAdapter

  override fun generateAdapter(): KRecyclerAdapter<LocalFile> {
    mAdapter = LocalFileAdapter().also {
      // Every key except 1, the folder list, allows checking items.
      if (params.tabBean().tabKey != 1) {
        it.selectable = true
      }
    }
    return mAdapter
  }

  override fun generateLayoutManager(): RecyclerView.LayoutManager {
    return when (params.tabBean().tabKey) {
      1 -> LinearLayoutManager(context)
      else -> GridLayoutManager(context, 4)
    }
  }

  override fun onCallback(
    type: String,
    position: Int,
    bean: LocalFile,
    extra: HashMap<String, Any>
  ) {
    when (type) {
      "k_recycler_holder_item_click" -> {
        // 如果是===文件夹===则进入===图片===
        if (params.tabBean().tabKey == 1) {
          // Switches to tab 2, and the block hands it the tapped folder through localFile(bean).
          parentNav?.toSelectTab(2) {
            localFile(bean)
          }
        }
      }
      "k_recycler_holder_item_checked_changed" -> {
        toUpdateMenuText(mAdapter.selectedCount)
      }
    }
  }

  override fun onParseViewComplete(savedInstanceState: Bundle?) {
    super.onParseViewComplete(savedInstanceState)
    // A missing limit means no cap (Int.MAX_VALUE). The limit is also fed into the toolbar title.
    mAdapter.selectLimit = params.getInt("limit", Int.MAX_VALUE)
    when (params.tabBean().tabKey) {
      1 -> toReadLocalImageFolder()
      2 -> {
        toResetMenu(R.menu.local_file_selected)
        toReadLocalImage(params.localFile())
      }
      3 -> {
        toResetMenu(R.menu.local_file_selected)
        toReadLocalVideo()
      }
    }
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Clears the menu on every visibility change. Only tab 2 becoming visible inflates it again
    // and reloads its folder, so a folder newly picked on tab 1 shows up.
    toResetMenu()
    when {
      hidden.not() && params.tabBean().tabKey == 2 -> {
        toResetMenu(R.menu.local_file_selected)
        toReadLocalImage(params.localFile())
      }
    }
  }

  private fun toResetMenu(@MenuRes id : Int = 0) {
    if (id == 0) {
      toolbar?.clearMenu()
    } else {
      toolbar?.inflateMenu(id)
      // A freshly inflated menu starts at zero selected. The title goes on item 0, so the menu's
      // first item holds the counter.
      toUpdateMenuText(0)
    }
  }

  private fun toUpdateMenuText(current : Int) {
    toolbar?.menu?.getItem(0)?.title = string(R.string.local_file_selected, current, mAdapter.selectLimit)
  }

  override fun onNavCallback(id: Int) {
    super.onNavCallback(id)
    when (id) {
      R.id.selected -> {
        // With nothing checked, tabs 3 and 2 show a hint, nothing is returned and the screen stays
        // open.
        if (mAdapter.selectedCount == 0) {
          when (params.tabBean().tabKey) {
            3 -> {
              toast(R.string.local_file_none_video)
            }
            2 -> {
              toast(R.string.local_file_none_image)
            }
          }
          return
        }
        // Collects checked items in list order. For example, checking the 3rd and then the 1st
        // item returns them as 1st, 3rd.
        val selectedFiles = ArrayList<LocalFile>()
        list.forEach {
          if (it.isSelected) {
            selectedFiles.add(it);
          }
        }
        val data = Bundle()
        data.localFiles(selectedFiles)

        val intent = Intent()
        intent.putExtras(data)
        // Puts the files in the result intent's extras and closes the picker.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
      }
    }
  }

  /**
   * 读取图集
   */
  private fun toReadLocalImageFolder() {
    doAsync {
      val folder = FileUtil.getImageFolderList(context)
      uiThread {
        // Exceptions while applying the folder list are printed instead of being thrown.
        try {
          changeList(folder)
        } catch (e : Exception) {
          e.printStackTrace()
        }
      }
    }
  }

  /**
   * 读取具体文件
   */
  private fun toReadLocalImage(file : LocalFile) {
    (file as? LocalFolder)?.let {
      // Shows a reversed copy, so the folder's own list keeps its order.
      changeList(ArrayList(it.files).apply { reverse() })
    }
  }

  private fun toReadLocalVideo() {
    println("toReadLocalImage toReadLocalVideo")
    doAsync {
      val folder = FileUtil.getVideoList(context)
      uiThread {
        changeList(folder)
      }
    }
  }

  /**
   * Tab 2 handles back by switching to tab 1 with the back flag set, and returns false. Every
   * other tab returns true.
   */
  override fun judgeBackPressedNeedBack(): Boolean {
    val bean = params.tabBean()
    println("onBackPressed childNeed tabKey=${bean.tabKey}, image=2")
    when (bean.tabKey) {
      2 -> {
        parentNav?.toSelectTab(1) {
          isBackPressed(true)
        }
        return false
      }
      else -> {
        return true
      }
    }
  }
}
