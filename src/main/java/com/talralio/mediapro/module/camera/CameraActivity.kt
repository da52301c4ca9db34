/*
 * Hosts a CameraLayout that captures an image or video and returns it to the caller as the
 * activity result. The camera type comes from the "type" intent extra and defaults to
 * CameraType.All. The layout's callback either closes the activity or commits a file. A committed
 * file is wrapped in a one-element LocalFile list, set as a RESULT_OK result, and the activity
 * then finishes. Resume and pause are forwarded to the layout. The layout's onBackPressed return
 * value decides how a back press is handled.
 */
package com.talralio.mediapro.module.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.module.camera.CameraLayout.CameraType
import com.talralio.mediapro.module.camera.CameraLayout.FileType
import com.talralio.mediapro.module.camera.CameraLayout.ICallback
import com.talralio.mediapro.module.local.bean.LocalFile
import com.alribex.library.anko.serializable
import java.io.File
import java.util.ArrayList

class CameraActivity : CActivity() {
    private lateinit var mCameraLayout: CameraLayout
    override fun getContentViewResId(): Int = R.layout.camera_activity

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mCameraLayout = findViewById(R.id.cameraLayout)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        val type = intent.getIntExtra("type", CameraType.All.id)
        mCameraLayout.cameraType = CameraType.getType(type)
        mCameraLayout.setCallback(object : ICallback {
            override fun onClose() {
                finish()
            }

            override fun onCommit(file: File, type: FileType?) {
                // A missing file shows a toast and leaves the activity open, so no result is set.
                if(!file.exists()){
                    Toast.makeText(this@CameraActivity,"文件不存在",Toast.LENGTH_SHORT).show()
                    return
                }
                // A null type returns silently, keeping the activity open without setting a
                // result.
                type ?: return
                val localFiles = ArrayList<LocalFile>()
                // LocalFile type codes: 2 = image, 3 = video
                val localFile =  when(type){
                    FileType.Image->LocalFile(LocalFile.IMAGE,file)
                    FileType.Video->LocalFile(LocalFile.VIDEO,file)
                }
                localFiles.add(localFile)

                setResult(Activity.RESULT_OK,Intent().apply { serializable(localFiles) })
                finish()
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
}
