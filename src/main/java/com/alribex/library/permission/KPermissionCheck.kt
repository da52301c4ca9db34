/*
 * Collects the settings of one permission request as a chainable builder: the permission names,
 * commit and cancel labels, a message, an isMust flag and a completion callback. Each with-method
 * stores its value and returns the same instance, so calls can be chained, and the Int overloads
 * pass a resource id through context.string before storing the result like their String
 * counterparts. onCallback only stores the callback, which runs only when invokeCallback is
 * called.
 */
package com.alribex.library.permission

import android.content.Context
import com.alribex.library.anko.string

/**
 * 权限检测获取类
 */
class KPermissionCheck(private val context: Context) {

    var permissions = mutableListOf<String>()

    fun withPermissions(vararg permissions: String): KPermissionCheck {
        // Clearing first makes each call replace the list instead of appending to it.
        this.permissions.clear()
        this.permissions.addAll(permissions)
        return this
    }

    var setupCommitLabel: String? = null
        private set

    fun withSetupCommitLabel(label: Int): KPermissionCheck {
        return withSetupCommitLabel(context.string(label))
    }

    fun withSetupCommitLabel(label: String?): KPermissionCheck {
        setupCommitLabel = label
        return this
    }

    var setupCancelLabel: String? = null
        private set

    fun withSetupCancelLabel(label: Int): KPermissionCheck {
        return withSetupCancelLabel(context.string(label))
    }

    fun withSetupCancelLabel(label: String?): KPermissionCheck {
        setupCancelLabel = label
        return this
    }

    var setupMessage: String? = null
        private set

    fun withSetupMessage(message: Int): KPermissionCheck {
        return withSetupMessage(context.string(message))
    }

    fun withSetupMessage(message: String?): KPermissionCheck {
        setupMessage = message
        return this
    }

    var isMust: Boolean = true
        private set

    fun withIsMust(close: Boolean): KPermissionCheck {
        isMust = close
        return this
    }

    private var mCallback: (() -> Unit)? = null

    fun onCallback(function: () -> Unit): KPermissionCheck {
        mCallback = function
        return this
    }

    fun invokeCallback() {
        mCallback?.invoke()
    }
}
