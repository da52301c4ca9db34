/*
 * Network success callback for the live classify list. It ignores the response body and instead
 * runs an asynchronous LitePal query for enabled live-type column classifies.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.data.ColumnClassifySQL
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.network.api.core.KNetwork
import org.litepal.LitePal

class ClassifyListLoaded(private val dataCenter: LiveDataCenter, private val completion: () -> Unit) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        // Reads the enabled live classifies from the local database
        LitePal.where("type = ? and status = ?", ModuleTypeENUM.live.name, "enable").findAsync(ColumnClassifySQL::class.java).listen {
            // Appends to whatever the shared data center already holds, because nothing here
            // clears the list first.
            dataCenter.classify.addAll(it)
            // Runs inside the query listener, so completion only fires once the list has been
            // filled.
            completion()
        }
    }
}
