/*
 * Enumerates news statuses plus an all entry, pairing each with a string and color resource, and
 * lets every constant serve as an INewsFilter item labeled with its localized name under the STATE
 * filter kind.
 */
package com.talralio.mediapro.module.news.making.vo

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.alribex.library.anko.string

import org.litepal.annotation.Column

enum class NewsStatusENUM(val stringResId:Int ,val colorResId:Int):INewsFilter{
    all(R.string.news_status_all, R.color.news_status_editing),
    editing(R.string.news_status_editing, R.color.news_status_editing),
    pending(R.string.news_status_pending, R.color.news_status_pending),
    cancelled(R.string.news_status_cancelled, R.color.news_status_cancelled),
    /**
     * Shares cancelled's string and color, so both constants display identically.
     */
    concelled(R.string.news_status_cancelled, R.color.news_status_cancelled),
    published(R.string.news_status_published, R.color.news_status_published),
    rejected(R.string.news_status_rejected, R.color.news_status_rejected),
    systemRejected(R.string.news_status_system_rejected, R.color.news_status_system_rejected),
    delete(R.string.news_status_delete, R.color.news_status_delete),
    abnormal(R.string.news_status_abnormal, R.color.news_status_abnormal),
    timeout(R.string.news_status_timeout, R.color.news_status_timeout);

    /**
     * LitePal stores no column for this; being on an enum constant, the value is shared by every
     * user of that constant.
     */
    @Column(ignore = true)
    override var spinnerID: Long = 0

    @Column(ignore = true)
    override var spinnerSTEP: Int = 0

    override val text: String get() {
        return CApplication.self.getString(stringResId)
    }

    override val filterENUM: NewsFilterENUM get() {
        return NewsFilterENUM.STATE
    }
}
