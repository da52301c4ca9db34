/*
 * Row contract for SpinnerAdapter: IText plus an item id and indent step.
 */
package com.talralio.mediapro.core.ankos

import com.talralio.mediapro.module.personal.bean.IText

interface ISpinnerVO: IText {

    var spinnerID: Long
    var spinnerSTEP: Int
}
