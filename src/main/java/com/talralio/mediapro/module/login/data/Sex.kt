package com.talralio.mediapro.module.login.data

enum class Sex {

    /**
     * Lower-case names are what name() returns, so renaming changes them.
     */
    women,// 女
    man//男
}
