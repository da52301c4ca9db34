/*
 * Describes the parameters for opening a detail page: type, id and title. It also offers
 * overridable hooks with defaults for preview, special network fetches and talking data.
 */
package com.talralio.mediapro.module.detail.interfaces

import android.content.Context
import android.util.Log
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.data.TalkingData
import java.io.Serializable

interface IDetailRequestVO : Serializable {

	fun getIDetailRequestTypeENUM(): ModuleTypeENUM

	fun getIDetailRequestID(): Long

	fun getIDetailRequestTitle(): String

	/** 请求参数是否可用 */
	fun getIDetailUseCAN(): Boolean {

		// Logs the id and type at error level on every check.
		Log.e("IDetailRequestVO", "id: ${getIDetailRequestID()}, ${getIDetailRequestTypeENUM()}")

		// Usable only when the id is nonzero and the type is neither unknow nor all. For example,
		// id 0 fails for any type.
		return getIDetailRequestID() != 0L &&
			getIDetailRequestTypeENUM() != ModuleTypeENUM.unknow &&
			getIDetailRequestTypeENUM() != ModuleTypeENUM.all
	}

	/** 默认不做任何处理 */
	fun iDetailRequestPreviewData(context: Context) {
	}

	/**
	 * 当数据预览的时候 获取新的网络数据
	 * @param complete 获取完成后的回调
	 */
	fun iDetailRequestNetworkDataInSpecial(context: Context, complete: (IDetailInitializeVO?) -> Unit) {
		// The default throws an Error, so any implementation this is called on must override it.
		throw Error("请重写 ${this::class.java.name}::iDetailRequestNetworkDataInSpecial 方法获取详情 ")
	}

	/** 当前是否是特殊类型的请求 */
	fun getIDetailRequestIsSpecial(): Boolean {
		return false
	}

	/** 获取言论的数据 */
	fun getIDetailRequestTalkingVO(): TalkingData? {
		return null
	}
}
