/*
 * Hosts a CameraLayout and returns what it captures to the caller. The layout's mode comes from
 * the "type" int extra, and the activity forwards resume, pause and back presses to the layout.
 * When a capture is committed, the file is wrapped in a one-item LocalFile list, written into a
 * result Bundle and returned with RESULT_OK. mCameraLayout is assigned in onParseView, so every
 * later callback depends on that having run first.
 */
package com.talralio.guilin.enjoy.base.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.talralio.guilin.enjoy.common.local.ankos.fileType
import com.talralio.guilin.enjoy.common.local.ankos.localFiles
import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import java.io.File
import org.jetbrains.anko.toast

class CameraActivity : CActivity() {

    /**
     * Reading this before onParseView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var mCameraLayout: CameraLayout

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mCameraLayout = findViewById<View>(R.id.cameraLayout) as CameraLayout
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // A missing extra falls back to 2, which CameraType.getType then maps to a mode.
        val extraType = intent.getIntExtra("type", 2)
        mCameraLayout.cameraType = CameraLayout.CameraType.getType(extraType)
        mCameraLayout.setCallback(object : CameraLayout.ICallback {
            override fun onClose() {
                this@CameraActivity.finish()
            }

            override fun onCommit(file: File, type: CameraLayout.FileType?) {
                // No result is set here, so the activity stays open after the toast.
                if (!file.exists()) {
                    toast("文件不存在")
                    return
                }
                // A null type is silently ignored and the activity stays open.
                type?.let {
                    val files: MutableList<LocalFile> = mutableListOf()
                    // 3 marks a video file, 2 an image file
                    val lFile = when (type) {
                        CameraLayout.FileType.Video -> {
                            LocalFile(3, file)
                        }
                        CameraLayout.FileType.Image -> {
                            LocalFile(2, file)
                        }
                    }
                    files.add(lFile)
                    // The local extensions write the file list and its type into this Bundle,
                    // which is then copied into a new Intent as its extras.
                    val intent = Bundle()
                    intent.localFiles(files)
                    intent.fileType(lFile.type)
                    this@CameraActivity.setResult(Activity.RESULT_OK, Intent().apply {
                        this.putExtras(intent)
                    })
                    this@CameraActivity.finish()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mCameraLayout.onResume()
    }

    override fun onPause() {
        super.onPause()
        mCameraLayout.onPause()
    }

    override fun judgeBackPressedNeedBack(): Boolean {
        return mCameraLayout.onBackPressed()
    }

    override fun getContentViewResId(): Int {
        return R.layout.camera_activity
    }
}
