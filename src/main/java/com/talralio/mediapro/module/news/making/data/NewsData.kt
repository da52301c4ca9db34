/*
 * Asks the user to confirm deleting a news item; after a confirm and a 200 ms background pause, it
 * sends the delete request with the item's newsId. On completion it shows a success toast and
 * posts a NewsDeletedEvent on the default EventBus.
 */
package com.talralio.mediapro.module.news.making.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.news.making.events.NewsDeletedEvent
import com.alribex.library.anko.long_
import com.alribex.library.app.dialog
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

fun NewsMakingVO.toDeleteData(context: Context?) {

		// Without a context, nothing is shown and no request is sent.
		if (context != null) {
			context.dialog {
				setTitle(R.string.k_alert_title)
				setMessage(context.getString(R.string.news_edit_delete_message, title))
				setPositiveButton(R.string.k_alert_positive_text) { _, _, _ ->
					doAsync {
						// The sleep runs on a background thread, and the request is then started
						// back on the UI thread.
						Thread.sleep(200)

						uiThread {
							toDeleteDataApply(context)
						}
					}
				}
				setNegativeButton(R.string.k_alert_negative_text)
			}?.show()
		}
	}


private fun NewsMakingVO.toDeleteDataApply(context: Context) {

	loader(context, R.string.news_delete_ing,"NEWS.MAKING.DELETE") { helper ->

		helper.params {
			long_(newsId)
		}.completion {
			 context.toast(R.string.news_delete_success)

			// The event carries this receiver object itself.
			EventBus.getDefault().post(NewsDeletedEvent(this@toDeleteDataApply))
               
		}.request()
}
}
