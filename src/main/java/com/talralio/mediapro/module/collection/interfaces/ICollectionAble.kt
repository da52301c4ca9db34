/*
 * Lets any serializable item with an id and a module type be collected or uncollected.
 * iCollectionActionFun first checks the context and the iCollectionAble extension, and does the
 * rest inside UserVO.login. Depending on iCollectionAbleEd, it sends one of two remote calls
 * through loader. On success it flips iCollectionAbleEd, posts an EventBus event and runs the
 * callback.
 */
package com.talralio.mediapro.module.collection.interfaces

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.collection.data.CollectionVO
import com.talralio.mediapro.module.collection.events.CollectionAddedEvent
import com.talralio.mediapro.module.collection.events.CollectionCancelEvent
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long
import com.alribex.library.anko.string
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

interface ICollectionAble : Serializable {

  //  id
  val iCollectionAbleId: Long

  //  类型
  val iCollectionAbleType: ModuleTypeENUM

  //  判断是否收藏
  var iCollectionAbleEd: Boolean

  /**
   *
   *  比对数据
   */
  fun equal(target: ICollectionAble): Boolean =
      this.iCollectionAbleId == target.iCollectionAbleId &&
          this.iCollectionAbleType == target.iCollectionAbleType

  /**
   *
   *  收藏
   */
  fun iCollectionActionFun(context: Context?, callback: () -> Unit) {
    if (context == null)
      return
    // Types missing from the iCollectionAble list are ignored silently, so the callback is never
    // run for them.
    if (!this.iCollectionAble)
      return
    UserVO.login(context) {
      // The current flag picks the call: true sends Collect.Cancel.ByRootId, false sends
      // Collect.AddCollect, and both pass the id and then the type's enum name.
      if (this.iCollectionAbleEd) {
        loader(context, R.string.collection_cancel_loading, "Collect.Cancel.ByRootId") { helper ->
          helper.params {
            long(this@ICollectionAble.iCollectionAbleId)
            string(this@ICollectionAble.iCollectionAbleType.name)
          }.completion {
            this@ICollectionAble.iCollectionAbleEd = false
            EventBus.getDefault().post(CollectionCancelEvent(this@ICollectionAble.iCollectionAbleId, this@ICollectionAble.iCollectionAbleType))
            callback()
          }.request()
        }
        // Leaves only the login block, so the add request is not sent after a cancel.
        return@login
      }
      loader(context, R.string.collection_add_loading, "Collect.AddCollect") { helper ->
        helper.params {
          long(this@ICollectionAble.iCollectionAbleId)
          string(this@ICollectionAble.iCollectionAbleType.name)
        }.failed { _, _ ->
          Toast.makeText(context, R.string.collection_failed, Toast.LENGTH_SHORT).show()
        }.completion {
          // The add response must parse as a CollectionVO; a null result shows the same toast as a
          // failed request, and the flag stays false.
          val bean = it.beanAny<CollectionVO>()
          if (bean == null) {
            Toast.makeText(context, R.string.collection_failed, Toast.LENGTH_SHORT).show()
          } else {
            this@ICollectionAble.iCollectionAbleEd = true
            callback()
            EventBus.getDefault().post(CollectionAddedEvent(bean))
          }
        }.request()
      }
    }
  }
}
