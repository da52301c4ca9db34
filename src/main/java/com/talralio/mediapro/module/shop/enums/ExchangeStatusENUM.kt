/*
 * Defines the statuses an exchange record can have, each with display text, a title, a type string
 * and a color string. toGetTextByName resolves a constant's name to its text.
 */
package com.talralio.mediapro.module.shop.enums

import com.talralio.mediapro.module.personal.bean.IText

/**
 * text backs IText.text and title is a separate label, so confirming and waiting share text but
 * show different titles.
 */
enum class ExchangeStatusENUM(
    override val text: String,
    val title: String,
    val type: String,
    val color: String
) : IText {
    all("全部状态", "全部状态", "", "#ff0000"),
    editing("编辑中", "编辑中", "editing", "#AF18181D"),
    pending("审批中", "审批中", "pending ", "#AF18181D"),
    confirming("交易中", "取消兑换", "confirming", "#ff0000"),
    waiting("交易中", "确认收货", "waiting", "#ff0000"),
    done("交易完成", "已完成", "done", "#ff0000"),
    cancellation("已赔付", "已取消", "cancellation", "#ff0000"),
    rejected("已驳回", "已驳回", "rejected", "#ff0000"),
    passed("已通过", "已通过", "passed", "#1E9F65"),
    published("发布中", "发布中", "published", "#1E9F65"),
    systemRejected("系统驳回", "系统驳回", "systemRejected", "#ff0000");

    /**
     * Matches n case-sensitively against each constant's name, so the result does not depend on
     * the constant it is called on. For example, "waiting" gives "交易中", the same text as
     * "confirming". An unknown name throws Error, which a catch of Exception does not stop.
     */
    fun toGetTextByName(n: String): String = when (n) {
        all.name -> all.text
        confirming.name -> confirming.text
        waiting.name -> waiting.text
        done.name -> done.text
        cancellation.name -> cancellation.text
        editing.name -> editing.text
        pending.name -> pending.text
        rejected.name -> rejected.text
        passed.name -> passed.text
        published.name -> published.text
        systemRejected.name -> systemRejected.text
        else -> throw Error("no name")
    }
}
