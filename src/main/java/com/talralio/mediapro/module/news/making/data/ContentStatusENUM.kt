/*
 * Lists the states a news item can be in, tying each state to a string and a color resource and
 * letting each one act as a spinner filter entry. Live statuses are mapped into these states by
 * convert.
 */
package com.talralio.mediapro.module.news.making.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import org.litepal.annotation.Column

enum class ContentStatusENUM(val stringResId:Int, val colorResId:Int):INewsFilter{
    all(R.string.news_status_all, R.color.news_status_editing),
    editing(R.string.news_status_editing, R.color.news_status_editing),
    pending(R.string.news_status_pending, R.color.news_status_pending),
    cancelled(R.string.news_status_cancelled, R.color.news_status_cancelled),
    /**
     * Shares the cancelled string and color, so both spellings look the same in the list.
     */
    concelled(R.string.news_status_cancelled, R.color.news_status_cancelled),
    published(R.string.news_status_published, R.color.news_status_published),
    rejected(R.string.news_status_rejected, R.color.news_status_rejected),
    systemRejected(R.string.news_status_system_rejected, R.color.news_status_system_rejected),
    delete(R.string.news_status_delete, R.color.news_status_delete),
    abnormal(R.string.news_status_abnormal, R.color.news_status_abnormal),
    timeout(R.string.news_status_timeout, R.color.news_status_timeout),
    unknown(R.string.news_status_timeout, R.color.news_status_unknown),

    ;

    /**
     * LitePal ignores these spinner fields, so they are never stored as columns.
     */
    @Column(ignore = true)
    override var spinnerID=0L
    @Column(ignore = true)
    override var spinnerSTEP=0
    /**
     * Resolved from application resources on every read rather than cached.
     */
    override val text: String
        get() = CApplication.self.getString(stringResId)



    override val filterENUM: NewsFilterENUM
        get() = NewsFilterENUM.STATE
    companion object{
        /**
         * Both LiveSTATUS.cancelled and concelled map to cancelled, and any status not listed
         * becomes unknown. As a result, all, concelled, published and abnormal are never returned.
         */
        fun convert(status: LiveSTATUS):ContentStatusENUM{
            return when(status){
                LiveSTATUS.editing-> editing
                LiveSTATUS.pending-> pending
                LiveSTATUS.rejected-> rejected
                LiveSTATUS.cancelled  -> cancelled
                LiveSTATUS.concelled -> cancelled
                LiveSTATUS.systemRejected-> systemRejected
                LiveSTATUS.timeout-> timeout
                LiveSTATUS.delete-> delete
                else->unknown
            }
        }
    }
}
