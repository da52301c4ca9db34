/*
 * Lets the user pick a resource source from a bottom list and returns chosen image paths through a
 * callback. Library images come from a MaterialView picker; local images first pass the app's
 * permission prompt, then a runtime permission request, then LocalAlbumActivity, each launcher
 * registered by key and unregistered once its result arrives.
 */
package com.talralio.mediapro.core.resource

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.core.dialog.bottomList
import com.talralio.mediapro.core.resource.enums.ResourceFromENUM
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.common.local.LocalAlbumActivity
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.material.data.FileTypeEnum
import com.talralio.mediapro.module.material.widget.MaterialView
import com.alribex.library.anko.serializable
import com.alribex.library.enums.KAlign

object ResourceCenter {
    /**
     *      描述 本地图片
     */
    private fun forLocalImageFile(activity: AppCompatActivity, callback: (List<String>) -> Unit) {
        activity.permission(R.string.permission_moment_select_file, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Registered by key, as a launcher registered through the lifecycle after the activity started throws.
            lateinit var request: ActivityResultLauncher<Array<String>>
            request = activity.activityResultRegistry.register(
                "local_image_permission", ActivityResultContracts.RequestMultiplePermissions()) { granted ->
                request.unregister()
                // If any requested permission is denied the flow stops here and the callback is
                // never called.
                if (granted.containsValue(false)) return@register
                lateinit var launcher: ActivityResultLauncher<String?>
                launcher = activity.activityResultRegistry.register(
                    "local_image_file",
                    object : ActivityResultContract<String?, ArrayList<LocalFile>>() {
                        override fun createIntent(context: Context, input: String?): Intent {
                            return Intent(activity,LocalAlbumActivity::class.java).apply {
                                // Passes a limit of 1 to LocalAlbumActivity.
                                putExtra("limit",1)
                            }
                        }

                        override fun parseResult(
                            resultCode: Int,
                            intent: Intent?
                        ): ArrayList<LocalFile> {
                            // With no result intent the list is empty, and the callback still runs
                            // with an empty list.
                            return intent?.serializable<ArrayList<LocalFile>>() ?: arrayListOf()
                        }
                    }
                ) {
                    launcher.unregister()
                    //获取当前选中的本地文件
                    LogUtil.e("当前选择的本地文件")
                    // Each picked LocalFile is reduced to its fileUrl, keeping the order of the
                    // album's result.
                    callback(it.map { file -> file.fileUrl })
                }
                // The input is ignored by createIntent, so null is enough.
                launcher.launch(null)
            }
            // Launching comes after register, since the result lambda refers to request through
            // the lateinit variable.
            request.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    /**
     *      素材库图片
     */
    private fun forLibImageFile(activity: AppCompatActivity, callback: (List<String>) -> Unit) {
        MaterialView(activity).show(FileTypeEnum.ImageType){
            // A null source gives an empty list instead of a list holding null.
            callback(listOfNotNull(it.source))
        }
    }
    /**
     *      本地视频
     */
    private fun forLocalVideoFile(activity: AppCompatActivity) {
    }
    /**
     *      素材库视频
     */
    private fun forLibVideoFile(activity: AppCompatActivity) {

    }

    /**
     * Does nothing unless context is an AppCompatActivity; the chosen ResourceFromENUM entry picks
     * the handler, and entries outside the four listed are ignored.
     */
    fun resource(context: Context?,list:List<ResourceFromENUM>,callback:(List<String>)->Unit){
        (context as? AppCompatActivity)?.apply {
            bottomList(list,align = KAlign.Center) {
                when(it){
                    ResourceFromENUM.IMAGE_LIB->forLibImageFile(this, callback)
                    ResourceFromENUM.IMAGE_LOCAL->forLocalImageFile(this, callback)
                    ResourceFromENUM.VIDEO_LIB->forLibVideoFile(this)
                    ResourceFromENUM.VIDEO_LOCAL->forLocalVideoFile(this)
                    else->{}
                }
            }
        }?:return
    }
}
