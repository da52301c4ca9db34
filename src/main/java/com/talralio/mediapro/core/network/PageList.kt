package com.talralio.mediapro.core.network

/*      列表回调的业务类          */
class PageList<T>(val page: CLoader.Page?, val list: ArrayList<T>)
