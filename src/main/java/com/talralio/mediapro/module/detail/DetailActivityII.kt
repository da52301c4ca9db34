/*
 * Shows one detail page for a news, government-affairs or live item. The item comes either from a
 * detail object already in the launch params or from a request object that loads it. Results
 * arrive as DetailRequestedEvents, which this activity may also post itself.
 * onDetailRequestedEvent filters each event, picks a route for the module type and passes the data
 * to toInitializeTab. The approval button appears only in PREVIEW mode.
 */
package com.talralio.mediapro.module.detail

import android.os.Bundle
import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.approval.events.EditStatusResetedEvent
import com.talralio.mediapro.core.approval.interfaces.IApprovalData
import com.talralio.mediapro.core.approval.widget.ApprovalButton
import com.talralio.mediapro.core.html.events.NewsUndoSuccessEvent
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.error
import com.talralio.mediapro.core.widget.incomplete
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.detail.events.DetailRequestedEvent
import com.talralio.mediapro.module.detail.interfaces.IDetailData
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.detail.interfaces.iDetailRequestDetailData
import com.talralio.mediapro.module.gov.vo.GovDetailVO
import com.talralio.mediapro.module.news.channel.data.NewsDetailDataV3
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO
import com.talralio.mediapro.module.videoLive.personal.events.ApprovalEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableAnyI
import com.alribex.library.anko.serializableAnyIII
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.serializableII
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAny
import com.alribex.library.anko.stringAnyI
import com.alribex.library.anko.stringI
import com.alribex.library.app.IKNav
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailActivityII: CActivity() {

    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mApprovalBtn: ApprovalButton

    override fun getContentViewResId(): Int = R.layout.detail_activity_ii

    /**
     * The request object from the params; when it is null, the page relies on a passed IDetailData
     * or shows the incomplete view.
     */
    private fun getIDetailRequestVO(): IDetailRequestVO? = params.serializableAny() as IDetailRequestVO?

    fun getMDisplayTypeENUM(): DetailDisplayTypeENUM =
        params.serializableAnyIII() as DetailDisplayTypeENUM? ?: DetailDisplayTypeENUM.PRODUCT

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registering before super.onCreate makes the activity a subscriber before base-class
        // setup runs, so an event posted from onParseViewComplete can reach
        // onDetailRequestedEvent.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mLoadingView = findViewById(R.id.loading_view)
        mEmptyView = findViewById(R.id.empty_view)
        mApprovalBtn = findViewById(R.id.approval_btn)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // A detail object already in the params skips loading: it is wrapped in a news
        // DetailRequestedEvent under its own id and delivered back to this activity.
        val detailData = params.serializableAnyI<IDetailData>()
        if(detailData != null) {
            EventBus.getDefault().post(DetailRequestedEvent(ModuleTypeENUM.news, detailData.getIDetailDataID(), Bundle().apply { serializable(detailData as Serializable) }))
            return
        }

        when(getIDetailRequestVO()) {
            // With neither detail data nor a request object, the incomplete view is shown and its
            // action closes the activity.
            null -> mEmptyView.incomplete(0, ::finish)
            else -> toRequestDetailData(0)
        }
    }

    /**
     * duration goes to the loading view: the first load uses 0 and a retry after a server error
     * uses 200. Both modes hand the activity itself to the request object.
     */
    private fun toRequestDetailData(duration: Long) {
        val requestVO = getIDetailRequestVO()

        when(requestVO) {
            null -> return
            else -> {}
        }

        mLoadingView.show(duration) {
            // Mode defaults to PRODUCT, so only an explicit PREVIEW reads preview data; every
            // other mode requests full detail.
            when(getMDisplayTypeENUM()) {
                DetailDisplayTypeENUM.PREVIEW -> {
                    LogUtil.e("DetailActivityII 读取预览数据 $requestVO")
                    requestVO.iDetailRequestPreviewData(this)
                }
                else -> {
                    LogUtil.e("DetailActivityII 请求数据 $requestVO")
                    requestVO.iDetailRequestDetailData(this)
                }
            }
        }
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        // Nothing is collected without a serializable bean; a missing route falls back to the
        // generic detail route. The title may be null.
        val detail = extra.beanAny() as Serializable? ?: return
        val route = extra.stringAny() ?: "APP.ROUTE.DETAIL.FRAGMENT"
        val title = extra.stringAnyI()

        collector.onCollect(route) {
            it.serializableI(detail)
            it.serializableII(getMDisplayTypeENUM())
            it.string(title)
        }
    }

    private fun onServerError() {
        mLoadingView.hide {  }

        // Retry reloads through toRequestDetailData after 200; the other action finishes the
        // activity.
        mEmptyView.error({ toRequestDetailData(200) }, { finish() })
    }

    private fun toUpdateApprovalBtn() {
        // Example: PREVIEW shows the button, which is then set up only if the request object is
        // also IApprovalData; PRODUCT hides it and returns before setup.
        mApprovalBtn.visibility = if(getMDisplayTypeENUM() == DetailDisplayTypeENUM.PREVIEW) View.VISIBLE else View.GONE
        if(mApprovalBtn.visibility == View.GONE)
            return


        mApprovalBtn.setup(getIDetailRequestVO() as? IApprovalData ?: return)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApprovalEvent(event: ApprovalEvent) {
        mApprovalBtn.setup(event.data as IApprovalData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsUndoSuccessEvent(event: NewsUndoSuccessEvent) {
        // Events whose data isn't IApprovalData are ignored, leaving the button unchanged.
        mApprovalBtn.setup(event.data as? IApprovalData ?: return)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditStatusResetedEvent(event: EditStatusResetedEvent) {
        mApprovalBtn.setup(event.data as? IApprovalData ?: return)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailRequestedEvent(event: DetailRequestedEvent) {
        val requestVO = getIDetailRequestVO()
        // Without a request object, only the self-posted news event with the passed detail's id
        // gets through; otherwise isUseAble decides. Events for other pages are dropped.
        if(requestVO == null) {
            val detailData = params.serializableAnyI<IDetailData>() ?: return
            if(event.type != ModuleTypeENUM.news || event.id != detailData.getIDetailDataID()) return
        } else if(!event.isUseAble(requestVO)) return

        when(event.type) {
            ModuleTypeENUM.news -> {
                val data = event.dataANY<NewsDetailDataV3>()
                when(data) {
                    // A null payload counts as a server error and shows the retry view.
                    null -> onServerError()
                    else -> {
                        // The button update runs once the loading view is hidden. The tab receives
                        // the data, a route key and, for news only, the title.
                        mLoadingView.hide { toUpdateApprovalBtn() }
                        toInitializeTab(this, null, 0, true) {
                            it.bean(data)
                            it.string("APP.ROUTE.NEWS.DETAIL_II")
                            it.stringI(data.title)
                        }
                    }
                }
            }
            ModuleTypeENUM.govaffair -> {
                val data = event.dataANY<GovDetailVO>()
                when(data) {
                    null -> onServerError()
                    else -> {
                        mLoadingView.hide { toUpdateApprovalBtn() }
                        toInitializeTab(this, null, 0, true) {
                            it.bean(data)
                            it.string("APP.ROUTE.GOV.DETAIL.FRAGMENT_2023")
                        }
                    }
                }
            }
            ModuleTypeENUM.live -> {
                val data = event.dataANY<VideoLiveDetailVO>()
                when(data) {
                    null -> onServerError()
                    else -> {
                        mLoadingView.hide { toUpdateApprovalBtn() }
                        toInitializeTab(this, null, 0, true) {
                            it.bean(data)
                            it.string("APP.ROUTE.VIDEO_LIVE.DETAIL2023")
                        }
                    }
                }
            }
            else -> {
                // Other module types are only logged, and the loading view stays as it is.
                LogUtil.e("DetailActivityII 数据[ ${event.type} ${event.id} ]请求完成")
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
