/*
 * Names the follow-up action that runs after a content item's status reset succeeds.
 */
package com.talralio.mediapro.core.approval.enums

enum class EditStatusNextTypeENUM {
    FOR_EDIT_BASIC,     // 编辑基本信息
    FOR_EDIT_HTML,      // 编辑HTML内容
    FOR_RE_SUBMIT,      // 重新提交审核
    FOR_NONE,
}
