/*
 * Screen for creating or editing a live stream's basic details: title, subtitle, keywords,
 * description, cover, category, start time and duration. onAttach registers the cover-picking
 * result launchers, onCreateView subscribes to EventBus, onParseView binds views and listeners,
 * and onParseViewComplete sets up the toolbar, action button and category list before
 * toUpdateByData fills the views from mLiveData. On the action button, toCollectData copies the
 * inputs into mLiveData and then starts a create or edit through LiveDataCenter. The result comes
 * back as a BasicEditedEvent or LiveCreatedEvent, which clears the requesting flag. While that
 * flag is set, taps, navigation and back presses are refused.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.ankos.ISpinnerVO
import com.talralio.mediapro.core.ankos.SpinnerAdapter
import com.talralio.mediapro.core.ankos.setup
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.core.data.ColumnClassifySQL
import com.talralio.mediapro.core.dialog.bottomList
import com.talralio.mediapro.core.resource.enums.ResourceFromENUM
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.common.clip.ClipENUM
import com.talralio.mediapro.module.common.clip.ImageClipActivity
import com.talralio.mediapro.module.common.local.LocalAlbumActivity
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.material.data.FileTypeEnum
import com.talralio.mediapro.module.material.data.MaterialFileInfoVO
import com.talralio.mediapro.module.material.widget.MaterialView
import com.talralio.mediapro.module.personal.util.FileUtil
import com.talralio.mediapro.module.videoLive.personal.data.DurationENUM
import com.talralio.mediapro.module.videoLive.personal.data.LiveDataCenter
import com.talralio.mediapro.module.videoLive.personal.data.LiveSimpleVO
import com.talralio.mediapro.module.videoLive.personal.enums.BasicActionENUM
import com.talralio.mediapro.module.videoLive.personal.events.BasicEditedEvent
import com.talralio.mediapro.module.videoLive.personal.events.LiveCreatedEvent
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.anko.dip
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.serializableII
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.enums.KAlign
import com.alribex.library.glide.load
import com.alribex.library.keyboard.util.KeyboardUtil
import com.alribex.library.permission.toCheckPermissions
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.date.KDatePicker

import java.io.File

import kotlin.math.max

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  直播 -- 修改直播基础信息 -- 视图界面  (仅适用基础数据编辑 + 创建,  不能进行内容编辑)
 */
class BasicFragment : CFragment() {

    /**
     * Full duration choice list; the adapter switches to it once a start time exists.
     */
    internal val mDurationList = arrayListOf(*DurationENUM.getAll())
    /**
     * Single placeholder list, shown while no start time is set so no real duration can be picked.
     */
    private val mDurationDisabledList = arrayListOf(DurationENUM.PLACEHOLDER)

    /**
     * True from sending a create or edit until its event arrives; click handlers check it to
     * ignore input meanwhile.
     */
    private var mIsRequestingVal = false
    /**
     * Change the flag only through this setter, because it also enables or disables every input
     * and relabels the button.
     */
    private fun setMIsRequestingVal(value: Boolean) {
        mIsRequestingVal = value

        mTitleView.isEnabled = !mIsRequestingVal
        mSubtitleView.isEnabled = !mIsRequestingVal
        mKeywordsView.isEnabled = !mIsRequestingVal
        mClassifySpinner.isEnabled = !mIsRequestingVal

        mStartTimeView.isEnabled = !mIsRequestingVal
        // The duration spinner stays disabled while the start time text is blank, even after a
        // request ends.
        mDurationSpinner.isEnabled = mStartTimeView.text?.isNotBlank() == true && !mIsRequestingVal
        mDescView.isEnabled = !mIsRequestingVal

        mActionBtn.isEnabled = !mIsRequestingVal
        // The button shows the action's requesting text during a request and its normal text
        // otherwise.
        mActionBtn.setText(if (mIsRequestingVal) mActionENUM.requesting else mActionENUM.button)

    }

    private lateinit var mTitleView: TextView
    private lateinit var mSubtitleView: TextView
    private lateinit var mKeywordsView: TextView
    private lateinit var mDescView: TextView

    private var mCoverUri: Uri? = null
    /**
     * A null result, such as a cancelled clip, returns early and keeps the previous cover.
     * Otherwise the clipped image is previewed with 5dp corners.
     */
    private fun setMCoverUri(value: Uri?) {
        mCoverUri = value ?: return
        mCoverView.load(
            FileUtil.getRealFilePathFromUri(context, mCoverUri),
            radius = dip(5))
    }

    /**
     * Resolves the cover uri to a real path and wraps it as an IMAGE LocalFile only when that file
     * exists. It is null when no cover was picked or the file is missing. toCollectData reads it.
     */
    private val mCoverFile: LocalFile?
        get() {
            mCoverUri ?: return null
            return FileUtil.getRealFilePathFromUri(context, mCoverUri).let {
                File(it)
            }.takeIf {
                it.exists()
            }?.let {
                LocalFile(LocalFile.IMAGE, it)
            }
        }

    private lateinit var mCoverView: ImageView

    /**
     * Read from params in onParseView. It is both the source for the views and the object
     * toCollectData fills and hands to LiveDataCenter.
     */
    internal lateinit var mLiveData: LiveSimpleVO

    internal lateinit var mStartTimeView: TextView

    internal lateinit var mDurationSpinner: AppCompatSpinner

    internal lateinit var mDurationAdapter: SpinnerAdapter<DurationENUM>

    /**
     * Selected duration; endTime is derived from it in toCollectData. It is null before any
     * selection.
     */
    internal var mDurationENUM: DurationENUM? = null

    private lateinit var mClassifySpinner: AppCompatSpinner

    private lateinit var mClassifyAdapter: SpinnerAdapter<ColumnClassifySQL>

    /**
     * Created once by toGenerateDatePicker and reused, so every dialog shows the same picker
     * instance.
     */
    private var mDatePicker: KDatePicker? = null

    /**
     * Built on the first start-time tap and shown again on later taps.
     */
    private var mPickerDialog: KDialog? = null

    /**
     * Category used for saving. It is set in toUpdateByData, and toCollectData returns without
     * saving while it is null.
     */
    private var mSelectClassifySQL: ColumnClassifySQL? = null

    private lateinit var mActionBtn: Button

    /**
     * Read from params on every access. It picks CREATE or EDIT and supplies the title, button and
     * requesting texts.
     */
    private val mActionENUM: BasicActionENUM
        get() {
            return params?.serializable() as BasicActionENUM
        }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun getContentViewResId(): Int {
        return R.layout.video_live_create_fragment
    }

    /**
     * 创建适配器并绑定到选择器
     */
    private fun <T : ISpinnerVO> AppCompatSpinner.toSetupSpinner(): SpinnerAdapter<T> {
        // The adapter is attached to the spinner before it is returned, so later setup and
        // toChangeList calls act on the attached adapter.
        return SpinnerAdapter<T>(context).also {
            adapter = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Paired with the unregister in onDestroyView, so create and edit events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 初始化 view
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Must run before any listener or toUpdateByData reads mLiveData.
        mLiveData = params?.serializableI() as LiveSimpleVO

        mTitleView = requireView().findViewById(R.id.title_text)
        mSubtitleView = requireView().findViewById(R.id.subtitle_text)
        mKeywordsView = requireView().findViewById(R.id.keywords_text)
        mDescView = requireView().findViewById(R.id.describe_text)

        mActionBtn = requireView().findViewById(R.id.action_btn)

        mCoverView = requireView().findViewById(R.id.cover_image)
        // Storage read permission is requested only on the local-image path.
        val per = arrayOf("android.permission.READ_EXTERNAL_STORAGE")
        // Tapping the cover offers local image or image library; it is ignored during a request.
        requireView().findViewById<View>(R.id.cover_layout).setOnClickListener { view ->
            if (mIsRequestingVal) return@setOnClickListener

            context?.let {
                it.bottomList(
                    arrayListOf(
                        ResourceFromENUM.IMAGE_LOCAL,
                        ResourceFromENUM.IMAGE_LIB
                    ),
                    KAlign.Center
                ) { from ->
                    when (from) {
                        ResourceFromENUM.IMAGE_LIB -> {
                            // A library file goes to the remote clip launcher, whose resulting uri
                            // becomes the cover.
                            MaterialView(view.context).show(FileTypeEnum.ImageType) {
                                mRemoteFileClipLauncher?.launch(it)
                            }
                        }
                        ResourceFromENUM.IMAGE_LOCAL -> {
                            // Shows the permission rationale, then checks the permission, then
                            // opens the album. The empty launch input is not used by createIntent.
                            context?.permission(R.string.permission_cover_select_file, per) {
                                toCheckPermissions(per, false) {
                                    mLocalFileLauncher?.launch("")
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        }

        // Cleared so the blank check in setMIsRequestingVal sees no time until toUpdateByData or
        // the picker sets one.
        mStartTimeView = requireView().findViewById<TextView>(R.id.start_time_text).also { it.text = null }
        mStartTimeView.setOnClickListener {
            if (mIsRequestingVal) return@setOnClickListener

            // The picker is cached, so setting currentMillis here prepares the instance the dialog
            // shows. It is -1 when there is no start time.
            toGenerateDatePicker().apply {
                this.currentMillis = mLiveData.startTime ?: -1L
            }

            toShowPickerDialog()

        }

        mDurationSpinner = requireView().findViewById<AppCompatSpinner>(R.id.duration_spinner).also {
            it.isEnabled = false
        }
        // Posted so widths are known after layout. It aligns the duration dropdown to the category
        // spinner, which is assigned below before this block runs.
        mDurationSpinner.post {
            mDurationSpinner.dropDownHorizontalOffset = -mClassifySpinner.paddingLeft
            mDurationSpinner.dropDownWidth = mClassifySpinner.width
        }
        mDurationAdapter = mDurationSpinner.toSetupSpinner()
        // Selections are ignored during a request. The placeholder entry has its text tinted with
        // the describe colour.
        mDurationSpinner.setup(mDurationAdapter) { group, data ->
            if (mIsRequestingVal) return@setup

            if (data == DurationENUM.PLACEHOLDER) {
                group?.findViewById<TextView>(R.id.text_id)?.also { text ->
                    text.setTextColor(ContextCompat.getColor(text.context, R.color.basic_text_describe))
                } ?: return@setup

                mDurationENUM = null
            }

            mDurationENUM = data

        }
        mClassifySpinner = requireView().findViewById(R.id.classify_spinner)
        // Offsets the dropdown by the left padding and matches its width to the spinner's own
        // measured width.
        mClassifySpinner.post {
            mClassifySpinner.dropDownHorizontalOffset = -mClassifySpinner.paddingLeft
            mClassifySpinner.dropDownWidth = mClassifySpinner.width
        }
        mClassifyAdapter = mClassifySpinner.toSetupSpinner()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // 初始化Toolbar
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(mActionENUM.title, KToolbar.Location.Left)
        // Back navigation is refused with a toast while a request runs.
        toolbar?.setNavigationIconCallback {
            if (mIsRequestingVal) {
                toast(mActionENUM.requesting)
                return@setNavigationIconCallback
            }
            activity?.finish()
        }

        mActionBtn.setText(mActionENUM.button)
        mActionBtn.setOnClickListener {
            // Hides the keyboard before dispatching to create or edit by action type.
            KeyboardUtil.hideKeyboard(it)

            when (mActionENUM) {
                BasicActionENUM.CREATE -> toApplyCreateFun()
                BasicActionENUM.EDIT -> toApplyEditFun()
                else -> {

                }
            }
        }

        // 初始化分类选择器
        LiveDataCenter.classify.takeIf {
            it.isNotEmpty()
        }?.let { l ->

            mClassifyAdapter.toChangeList(l)
            // Categories are attached only when LiveDataCenter.classify is non-empty. Otherwise
            // the adapter stays empty and toUpdateByData selects nothing. The listener only logs.
            mClassifySpinner.setup(mClassifyAdapter) { _, data ->
                LogUtil.e("选中 $data, 与现有值是否一样： ${data == mSelectClassifySQL}")
            }
        }

        // Must follow the category setup, because it picks the selection index from the adapter's
        // list.
        toUpdateByData()
    }

    /**
     * 根据数据 刷新视图
     */
    private fun toUpdateByData() {
        LogUtil.e("BasicFragment toUpdateByData data is $mLiveData")

        // Shows the stored remote preview. A locally picked cover shown earlier is replaced by
        // this.
        mCoverView.load(
            mLiveData.previewURL,
            placeholder = R.drawable.image_placeholder_16_9,
            radius = dip(5)
        )

        mTitleView.text = mLiveData.title
        mSubtitleView.text = mLiveData.subTitle
        // Keywords are stored comma-separated and shown space-separated, e.g. "news,sport" becomes
        // "news sport". toGetKeywordsStr converts back.
        mKeywordsView.text = mLiveData.keywords?.split(",")?.joinToString(" ")
        mDescView.text = mLiveData.description
        mStartTimeView.text = mLiveData.startTime?.let {
            it.date(DateFormatKEY.YYYYMMDD_HHMM)
        }

        // With a start time, the full list is used and the entry whose time equals the stored
        // duration is selected. With no match, indexOfFirst gives -1, max clamps it to 0, and the
        // first entry is chosen.
        if (mLiveData.startTime != null) {

            mDurationAdapter.toChangeList(mDurationList)
            mDurationENUM =
                mDurationList.indexOfFirst {
                    it.time == mLiveData.duration
                }.let {
                    max(it, 0)
                }.let {
                    mDurationList[it]
                }

            mDurationSpinner.setSelection(mDurationList.indexOf(mDurationENUM))
            mDurationSpinner.isEnabled = true
        } else {
            // Without a start time, only the placeholder list is shown, selected at index 0.
            mDurationAdapter.toChangeList(mDurationDisabledList)
            mDurationSpinner.setSelection(0)
        }

        val list = mClassifyAdapter.list
        // Falls back to the category saved under LOCAL_KEY. The chosen one is written back so the
        // next visit defaults to it.
        val columnId = mLiveData.columnId ?: ColumnClassifySQL.read(LOCAL_KEY)
        // With no match this takes index 0; with no categories loaded nothing is selected.
        val sql = list.indexOfFirst { it.columnId == columnId }.let { max(it, 0) }.let { index ->
            list.getOrNull(index)?.also {
                mSelectClassifySQL = it
                mSelectClassifySQL?.write(LOCAL_KEY)
            }
        }
        sql?.let { mClassifySpinner.setSelection(list.indexOf(it)) }

    }

    private fun toGetKeywordsStr(): String? {
        // Splits on spaces, trims and drops empties, e.g. "  a   b " gives "a,b". Blank input
        // gives null.
        return toGetText(mKeywordsView)?.split(" ")?.map { it.trim() }?.filter { it.isNotEmpty() }?.joinToString(",")
    }

    /**
     * Blank text gives null; anything else is trimmed.
     */
    private fun toGetText(view: TextView): String? {
        return when {
            view.text.toString().isBlank() -> null
            else -> view.text.toString().trim()
        }
    }

    /**
     * 选择开始时间
     */
    private fun toShowPickerDialog() {
        // An existing dialog is reshown and the return skips building a new one.
        mPickerDialog?.also {
            it.show()
            return
        }

        val picker = toGenerateDatePicker()

        mPickerDialog = dialog {

            setTitle(R.string.video_live_start_time_dialog_title)
            setView(picker)
            setNegativeButton(R.string.k_alert_negative_text)
            // Confirming is the only place the dialog writes startTime. It stores the picker time
            // in mLiveData and shows it formatted.
            setPositiveButton(R.string.k_alert_positive_text) { _, _, _ ->
                mLiveData.startTime = picker.currentMillis

                mStartTimeView.text = (picker.currentMillis.date(DateFormatKEY.YYYYMMDD_HHMM))

                // 默认选中第一个时长
                if (mDurationENUM == DurationENUM.PLACEHOLDER) {
                    mDurationSpinner.setSelection(-1)
                    mDurationAdapter.toChangeList(mDurationList)
                    mDurationSpinner.setSelection(0)

                    mDurationSpinner.isEnabled = true
                }
            }
        }?.show()
    }

    /**
     *  生成 日期选择器
     */
    private fun toGenerateDatePicker(): KDatePicker {
        // Inflates the picker layout without a parent the first time and caches it. It throws
        // Error if the layout lacks date_picker.
        return mDatePicker ?: LayoutInflater.from(context)
            .inflate(R.layout.datepicker_layout, null)
            .findViewById<KDatePicker>(R.id.date_picker)
            .also {
                mDatePicker = it
            } ?: throw Error()
    }

    /**
     * Shared by create and edit. Checks run in order: category present (silent return), no request
     * running (toast), title non-blank (toast). Only after all pass are the fields written and the
     * callback run.
     */
    private fun toCollectData(requestingToastId: Int, titleNullToastId: Int, callback: () -> Unit) {

        val columnId = mSelectClassifySQL?.columnId ?: return
        if (mIsRequestingVal) {
            toast(requestingToastId)
            return
        }

        val title = toGetText(mTitleView)
            ?: run {
                toast(titleNullToastId)
                return
            }
        val subTitle = toGetText(mSubtitleView)
        val keywords = toGetKeywordsStr()
        val description = toGetText(mDescView)

        // Only a start time confirmed in the picker dialog is stored and used.
        val startTime = mLiveData.startTime
        // endTime = startTime + duration.time, e.g. 1,000,000 plus 3,600,000 gives 4,600,000. It
        // is null if either value is missing.
        val endTime = mDurationENUM?.let { duration -> startTime?.plus(duration.time) }

        mLiveData.columnId = columnId
        mLiveData.title = title
        // Null when no existing local cover file was picked.
        mLiveData.cover = mCoverFile
        mLiveData.startTime = startTime
        mLiveData.endTime = endTime
        mLiveData.description = description
        mLiveData.subTitle = subTitle
        mLiveData.keywords = keywords

        callback.invoke()
    }

    private fun toApplyCreateFun() = toCollectData(
        R.string.video_live_toast_create_repeat,
        R.string.video_live_toast_title_null
    ) {
        // The flag is set before sending, so a second tap meets the repeat toast in toCollectData.
        setMIsRequestingVal(true)
        LiveDataCenter.create(context, mLiveData)
    }

    private fun toApplyEditFun() = toCollectData(
        R.string.video_live_toast_editing_repeat,
        R.string.video_live_toast_title_null
    ) {
        // Same ordering as create, with the editing-repeat toast on a second tap.
        setMIsRequestingVal(true)
        LiveDataCenter.edit(context, mLiveData)
    }

    /**
     * Returns false, so the system back press does nothing while a request runs.
     */
    override fun judgeBackPressedNeedBack(): Boolean {
        return if (mIsRequestingVal) {
            toast(mActionENUM.requesting)
            false
        } else {
            super.judgeBackPressedNeedBack()
        }
    }

    /**
     * Edit result: re-enables input. When data is present, it copies keywords and the cover file
     * UUID, drops the local cover and refreshes the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBasicEditedEvent(event: BasicEditedEvent) {
        setMIsRequestingVal(false)

        event.data?.also { data ->
            mLiveData.keywords = data.keywords
            mLiveData.fileUUID = data.coverVO?.fileUUID
            mLiveData.cover = null
            toUpdateByData()
        }
    }

    /**
     * Create result: re-enables input. The activity closes only when data is present; otherwise
     * the form stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreatedEvent(event: LiveCreatedEvent) {
        setMIsRequestingVal(false)

        event.data ?: return
        activity?.finish()
    }

    /**
     * All three launchers are registered in onAttach, since AndroidX requires
     * registerForActivityResult before the fragment is created.
     */
    private var mLocalFileLauncher: ActivityResultLauncher<String>? = null
    private var mLocalFileClipLauncher: ActivityResultLauncher<LocalFile>? = null
    private var mRemoteFileClipLauncher: ActivityResultLauncher<MaterialFileInfoVO>? = null

    /**
     * 初始化 OnActivityResultFun
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Opens the local album with limit 1. A missing result intent parses to an empty list, and
        // an empty list leaves the cover unchanged.
        mLocalFileLauncher = registerForActivityResult(object : ActivityResultContract<String, ArrayList<LocalFile>>() {
            override fun createIntent(context: Context, input: String): Intent {
                return Intent(this@BasicFragment.context, LocalAlbumActivity::class.java).also {
                    it.putExtra(
                        "limit",
                        1
                    )
                }
            }

            override fun parseResult(resultCode: Int, intent: Intent?): ArrayList<LocalFile> {
                return intent?.let {
                    it.serializable() as ArrayList<LocalFile>?
                } ?: arrayListOf()
            }

        }) {
            val file = it.firstOrNull() ?: return@registerForActivityResult

            // The single picked file goes straight to cropping as a cover.
            mLocalFileClipLauncher?.launch(file)
        }

        // Crops a local file in cover mode. The cropped image's uri comes back as the result
        // intent's data.
        mLocalFileClipLauncher = registerForActivityResult(object :
            ActivityResultContract<LocalFile, Uri?>() {
            override fun createIntent(context: Context, input: LocalFile): Intent {
                return Intent(this@BasicFragment.context, ImageClipActivity::class.java).also { i ->
                    i.serializable(ClipENUM.COVER)
                    i.serializableI(input)
                }
            }

            override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
                return intent?.data
            }
        }) {
            setMCoverUri(it)
        }

        // Crops a library file in cover mode. Its uri result feeds setMCoverUri like the local
        // path.
        mRemoteFileClipLauncher = registerForActivityResult(object :
            ActivityResultContract<MaterialFileInfoVO, Uri?>() {
            override fun createIntent(context: Context, input: MaterialFileInfoVO): Intent {
                return Intent(this@BasicFragment.context, ImageClipActivity::class.java).also { i ->
                    i.serializable(ClipENUM.COVER)
                    i.serializableII(input)
                }
            }

            override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
                return intent?.data
            }
        }) {
            setMCoverUri(it)
        }
    }

    override fun onDestroyView() {
        // Unsubscribes to match the register in onCreateView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        /**
         * Preference key for the last chosen category, read and written by ColumnClassifySQL in
         * toUpdateByData.
         */
        private const val LOCAL_KEY = "VIDEO_LIVE_CREATE"
    }

}
