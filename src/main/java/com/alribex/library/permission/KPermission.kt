package com.alribex.library.permission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alribex.library.app.KActivity
import com.alribex.library.app.KFragment

/**
 * toCheckPermissions——权限检测，交给所在的 KActivity 处理。
 */
fun KFragment.toCheckPermissions(
    init: KPermissionCheck.() -> Unit
) {
    // When kActivity is null, nothing is requested and the callback never runs.
    kActivity?.toCheckPermissions(init)
}

fun KFragment.toCheckPermissions(
    permissions: Array<String>,
    isMust: Boolean,
    callback: () -> Unit
) {
    kActivity?.toCheckPermissions(permissions, isMust, callback)
}

fun AppCompatActivity.permissions(list: List<String>, callback: () -> Unit) {
    var launcher: ActivityResultLauncher<Array<String>>? = null
    // The launcher must be registered before the activity reaches STARTED. A denied entry that
    // may still be asked for requests the whole list again, so the callback runs only once every entry is granted.
    launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (it.containsValue(false)) {
            if (it.filterValues { granted -> !granted }.keys.any { p -> ActivityCompat.shouldShowRequestPermissionRationale(this, p) })
                launcher?.launch(list.toTypedArray())
        } else {
            callback.invoke()
        }
    }
    val filter = list.filter {
        ContextCompat.checkSelfPermission(
            this,
            it
        ) != PackageManager.PERMISSION_GRANTED
    }
    if (filter.isNotEmpty()) {
        // Requests the full list, not only the missing entries.
        launcher?.launch(list.toTypedArray())
    } else {
        callback.invoke()
    }
}
