/*
 * Hosts an Aztec rich-text editor for one HTML item. It loads the content through EventBus events,
 * lets the user insert images from a local album or a resource library, and sends the result to
 * save, preview or approval. onCreate registers the EventBus subscriber and both result launchers.
 * onParseView builds the editor and reads iHtmlEditBasicVO and mHtmlDetailVO from params.
 * onParseViewComplete starts the data request, and onHtmlEditObtainEvent fills the editor with the
 * result. mHtmlDetailVO is shared state: the text watcher compares its html with the editor output
 * to choose the toolbar menu, and every menu action and the back press first copy the current
 * editor HTML into it.
 */
package com.talralio.mediapro.core.html

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import android.widget.ToggleButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.core.enums.RequestStateENUM
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.core.html.events.HtmlEditObtainEvent
import com.talralio.mediapro.core.html.events.HtmlEditSavedEvent
import com.talralio.mediapro.core.html.interfaces.IHtmlEditBasicVO
import com.talralio.mediapro.core.html.interfaces.toApprovalData
import com.talralio.mediapro.core.html.interfaces.toObtainData
import com.talralio.mediapro.core.html.interfaces.toSaveData
import com.talralio.mediapro.core.html.widget.MediaToolbarGalleryButton
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.common.local.LocalAlbumActivity
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.material.ResourcesActivity
import com.talralio.mediapro.module.material.data.MaterialFileInfoVO
import com.talralio.mediapro.module.news.making.enum_.MaterialLibTypeENUM
import com.talralio.mediapro.module.videoLive.personal.events.ApprovalEvent
import com.talralio.mediapro.module.videoLive.personal.events.BasicEditedEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alribex.library.anko.delay
import com.alribex.library.anko.hide
import com.alribex.library.anko.intAny
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAnyI
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.serializableIII
import com.alribex.library.anko.toOpenActivity
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.keyboard.util.KPSwitchConflictUtil
import com.alribex.library.keyboard.util.KeyboardUtil
import com.alribex.library.keyboard.widget.KPSwitchPanelLinearLayout
import com.alribex.library.widget.KToolbar
import java.io.File
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.wordpress.android.util.ImageUtils
import org.wordpress.aztec.Aztec
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecExceptionHandler
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.Html
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.plugins.CssUnderlinePlugin
import org.wordpress.aztec.plugins.IMediaToolbarButton
import org.wordpress.aztec.source.SourceViewEditText
import org.wordpress.aztec.toolbar.AztecToolbar
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener
import org.xml.sax.Attributes

/**
 * Acts as the Aztec toolbar listener, where every callback only logs, and as the listener for the
 * image-source popup menu built by the gallery button.
 */
class HtmlEditActivity : CActivity(), IAztecToolbarClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * 面板切换布局
     */
    private lateinit var mSwitchPan: KPSwitchPanelLinearLayout

    /**
     * 加载框
     */
    private lateinit var mLoadingView: PageLoadingView

    /**
     * 空数据提示
     */
    private lateinit var mEmptyView: EmptyView

    /**
     * Aztec富文本编辑器
     */
    lateinit var mAztec: Aztec

    /**
     * 本地图片请求管理
     */
    lateinit var mLocalImgLauncher: ActivityResultLauncher<String?>

    /**
     * 图片库请求管理（个人图片库、公共图片库）
     */
    private var mNetworkImgLauncher: ActivityResultLauncher<String?>? = null

    /**
     * Html数据体
     */
    var mHtmlDetailVO: HtmlEditDetailVO? = null

    /**
     * 图片来源菜单
     */
    private var mMediaMenu: PopupMenu? = null

    /**
     * 基本数据体
     */
    lateinit var iHtmlEditBasicVO: IHtmlEditBasicVO


    override fun getContentViewResId(): Int {
        return R.layout.html_edit_fragment
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    /**
     * The EventBus registration is paired with the unregister call in onDestroy. Both launchers
     * are registered here, before the activity is started, as registerForActivityResult requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)

        // The contract ignores its input and always opens the local album with a limit of 1. That
        // is why toSelectImageWithLocal can launch it with null.
        mLocalImgLauncher = registerForActivityResult(object : ActivityResultContract<String?, ArrayList<LocalFile>>() {
            override fun createIntent(context: Context, input: String?): Intent {
                val intent = Intent(this@HtmlEditActivity, LocalAlbumActivity::class.java)
                intent.putExtra("limit", 1)
                return intent
            }

            override fun parseResult(resultCode: Int, intent: Intent?): ArrayList<LocalFile> {
                val list: ArrayList<LocalFile>? = intent?.serializable()
                // A cancelled pick or a missing extra becomes an empty list, so the result
                // callback only has to handle an empty list.
                return list ?: ArrayList()
            }
        }) { list ->
            val file = list.firstOrNull() ?: return@registerForActivityResult
            // insertImageWithFile applies its overlays and calls this callback at once. The
            // overlays are therefore cleared right away, and the image keeps its src, id and style
            // without the uploading flag.
            insertImageWithFile(file.fileUrl, file.file) { predicate, attrs ->
                // 插入完成，移除上传标记及遮罩
                attrs.removeAttribute("uploading")
                mAztec.visualEditor.clearOverlays(predicate)
                mAztec.visualEditor.updateElementAttributes(predicate, attrs)
            }
        }

        mNetworkImgLauncher = registerForActivityResult(object : ActivityResultContract<String?, MaterialFileInfoVO?>() {
            override fun createIntent(context: Context, input: String?): Intent {
                // The input must be a MaterialLibTypeENUM constant name. A null input throws
                // Error, and valueOf throws for a name that matches no constant.
                val type = input ?: throw Error()
                val intent = Intent(this@HtmlEditActivity, ResourcesActivity::class.java)
                intent.serializableI(MaterialLibTypeENUM.valueOf(type))
                return intent
            }

            override fun parseResult(resultCode: Int, intent: Intent?): MaterialFileInfoVO? {
                // A cancelled selection gives null, which the callback below ignores.
                return intent?.serializable()
            }
        }) {
            // Nothing is inserted when no item was chosen or the item has no previewURL.
            if (it?.previewURL == null) {
                return@registerForActivityResult
            }
            // Setting inDensity to the default density makes decoding scale the placeholder
            // relative to that density, not the density of its resource folder.
            val options = BitmapFactory.Options()
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT

            val placeholder = BitmapFactory.decodeResource(resources, R.drawable.image_placeholder_1_1, options)
            // The placeholder is scaled so its longest side equals the editor's maximum image
            // width.
            val bitmap = ImageUtils.getScaledBitmapAtLongestSide(placeholder, mAztec.visualEditor.maxImagesWidth)

            // The image is inserted at once with previewURL as its src and uploading set to true,
            // shown with the placeholder drawable.
            val mediaMapAttributes = generateAttributesForMedia(it.previewURL!!)
            mAztec.visualEditor.insertImage(BitmapDrawable(resources, bitmap), mediaMapAttributes.second)

            val mediaId = mediaMapAttributes.first
            // The random id from generateAttributesForMedia is the only key this predicate uses to
            // find the inserted element later.
            val overlayPredicate = object : AztecText.AttributePredicate {
                override fun matches(attrs: Attributes): Boolean {
                    return attrs.getValue("id") == mediaId
                }
            }
            // previewURL is copied into a non-null local so the listener does not read the
            // nullable property again.
            val previewURL = it.previewURL!!
            // downloadOnly().preload() only fetches the file. When the download succeeds, the
            // element's attributes are updated. No overlays were added on this path, so none need
            // clearing.
            Glide.with(this)
                .downloadOnly()
                .load(previewURL)
                .listener(object : RequestListener<File> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // On failure nothing is updated, so the element keeps uploading set to
                        // true. Returning false lets Glide continue its own failure handling.
                        return false
                    }

                    override fun onResourceReady(
                        resource: File,
                        model: Any,
                        target: Target<File>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // 图片下载完成，更新图片属性
                        val attrs = mAztec.visualEditor.getElementAttributes(overlayPredicate)
                        attrs.removeAttribute("uploading")
                        // src is set again to the same previewURL, and the uploading flag is
                        // removed.
                        attrs.setValue("src", previewURL)
                        mAztec.visualEditor.updateElementAttributes(overlayPredicate, attrs)
                        return false
                    }
                })
                .preload()
        }
    }

    /**
     * Returns the id together with the attributes so callers can build a predicate for the same
     * element. The id is a random int in the range 0 to Integer.MAX_VALUE − 1 turned into text,
     * for example "183402117".
     */
    private fun generateAttributesForMedia(mediaPath: String): Pair<String, AztecAttributes> {
        val randomMediaId = Random().nextInt(Integer.MAX_VALUE).toString()
        val attributes = AztecAttributes()
        attributes.setValue("src", mediaPath)
        attributes.setValue("id", randomMediaId)
        // Every inserted image gets a 100% width style.
        attributes.setValue("style", "width: 100%")
        // uploading=true marks the image as pending. The launcher callbacks remove it once
        // insertion or download finishes.
        attributes.setValue("uploading", "true")
        return Pair(randomMediaId, attributes)
    }

    /**
     * 插入本地图片
     */
    fun insertImageWithFile(
        path: String,
        file: File,
        callback: ((AztecText.AttributePredicate, AztecAttributes) -> Unit)? = null,
    ) {
        // The file is read through the content resolver with a file URI. The use block closes the
        // stream after decoding.
        val iStream = contentResolver.openInputStream(Uri.fromFile(file))

        val options = BitmapFactory.Options()
        options.inDensity = DisplayMetrics.DENSITY_DEFAULT
        val rawBitmap = iStream.use { BitmapFactory.decodeStream(it, null, options) }
        // The decoded bitmap is scaled so its longest side fits the editor's maximum image width.
        val bitmap = ImageUtils.getScaledBitmapAtLongestSide(rawBitmap, mAztec.visualEditor.maxImagesWidth)

        // The caller's path string becomes the img src. The File is only used to decode the
        // preview bitmap.
        val mediaMapAttributes = generateAttributesForMedia(path)

        mAztec.visualEditor.insertImage(BitmapDrawable(resources, bitmap), mediaMapAttributes.second)

        // The overlay step runs synchronously, so the optional callback receives the predicate and
        // the same attribute object that was inserted.
        insertMediaAndSimulate(mediaMapAttributes.first, mediaMapAttributes.second) { predicate ->
            callback?.invoke(predicate, mediaMapAttributes.second)
        }
    }

    /**
     * Marks the element with two overlays found by its id and then calls back synchronously.
     * Nothing here advances progress over time.
     */
    private fun insertMediaAndSimulate(
        mediaId: String, attrs: AztecAttributes, callback: (AztecText.AttributePredicate) -> Unit,
    ) {
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getValue("id") == mediaId
            }
        }
        // Overlay 0 is a black fill with alpha 0x80, about 50% opacity. updateElementAttributes is
        // called after each overlay so the editor applies it.
        mAztec.visualEditor.setOverlay(predicate, 0, ColorDrawable(Color.parseColor("#80000000")), Gravity.FILL)
        mAztec.visualEditor.updateElementAttributes(predicate, attrs)
        val progressDrawable = AppCompatResources.getDrawable(this, android.R.drawable.progress_horizontal)!!
        // The bounds give a height of 4 px and a width of 0. Gravity FILL_HORIZONTAL at TOP
        // stretches the bar across the top of the image as overlay 1.
        progressDrawable.setBounds(0, 0, 0, 4)
        mAztec.visualEditor.setOverlay(predicate, 1, progressDrawable, Gravity.FILL_HORIZONTAL or Gravity.TOP)
        mAztec.visualEditor.updateElementAttributes(predicate, attrs)

        callback(predicate)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mLoadingView = findViewById(R.id.loading_view)
        // Both status views start hidden. onParseViewComplete then shows the loading view to start
        // the request.
        mLoadingView.hide()

        mEmptyView = findViewById(R.id.empty_view)
        mEmptyView.hide()

        val aztecText = findViewById<AztecText>(R.id.aztec_text)
        val sourceText = findViewById<SourceViewEditText>(R.id.source_text)
        val toolbar = findViewById<AztecToolbar>(R.id.formatting_toolbar)

        // Each tap builds a new PopupMenu for the source choices, replacing mMediaMenu. The menu
        // reports its picks to onMenuItemClick.
        val galleryBtn = MediaToolbarGalleryButton(toolbar)
        galleryBtn.setMediaToolbarButtonClickListener(object : IMediaToolbarButton.IMediaToolbarClickListener {
            override fun onClick(view: View) {
                mMediaMenu = PopupMenu(this@HtmlEditActivity, view)
                mMediaMenu?.setOnMenuItemClickListener(this@HtmlEditActivity)
                mMediaMenu?.inflate(R.menu.menu_gallery)
                mMediaMenu?.show()

                // The toggle button is unchecked so it does not stay pressed while the popup is
                // open.
                if (view is ToggleButton) {
                    view.isChecked = false
                }
            }
        })

        val imageGetter = object : Html.ImageGetter {
            // This overload only logs and never calls the callbacks. Images loaded through it get
            // neither onImageLoaded nor onImageFailed.
            override fun loadImage(url: String?, imageLoaderCallbacks: Html.ImageGetter.Callbacks, maxWidth: Int) {
                LogUtil.e("HtmlEditActivity 1 image getter $url width.max=$maxWidth")
            }

            override fun loadImage(
                url: String?,
                imageLoaderCallbacks: Html.ImageGetter.Callbacks,
                maxWidth: Int,
                marginPx: Int,
            ) {
                // The image is downloaded to a file through Glide, decoded, scaled to maxWidth and
                // returned through the Aztec callbacks.
                Glide.with(this@HtmlEditActivity)
                    .downloadOnly()
                    .load(url)
                    .listener(object : RequestListener<File> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            imageLoaderCallbacks.onImageFailed()
                            return false
                        }

                        override fun onResourceReady(
                            resource: File,
                            model: Any,
                            target: Target<File>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            val rawBitmap = BitmapFactory.decodeFile(resource?.absolutePath)
                            // decodeFile returns null for a file that is not a decodable image, so
                            // this case is reported as a failure.
                            if (rawBitmap == null) {
                                imageLoaderCallbacks.onImageFailed()
                                return false
                            }
                            val bitmap = ImageUtils.getScaledBitmapAtLongestSide(rawBitmap, maxWidth)
                            imageLoaderCallbacks.onImageLoaded(BitmapDrawable(resources, bitmap))
                            return false
                        }
                    })
                    .preload()
            }
        }

        // Joins the visual editor, source editor and toolbar, with this activity as the toolbar
        // listener, and adds the gallery button plugin.
        mAztec = Aztec.with(aztecText, sourceText, toolbar, this)
            .setImageGetter(imageGetter)
            .addPlugin(galleryBtn)

        // html改变感应
        mAztec.visualEditor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // On every edit the whole document is serialized and compared with the stored baseline
            // html. The menu is rebuilt as "changed" or "saved". With no detail data the baseline
            // is "", so any non-empty content shows the changed menu.
            override fun afterTextChanged(s: Editable?) {
                val originHtml = mHtmlDetailVO?.html ?: ""
                this@HtmlEditActivity.getToolbar()?.menu?.clear()
                if (originHtml != mAztec.visualEditor.toHtml()) {
                    this@HtmlEditActivity.getToolbar()?.inflateMenu(R.menu.html_edit_menu_changed)
                } else {
                    this@HtmlEditActivity.getToolbar()?.inflateMenu(R.menu.html_edit_menu_saved)
                }
            }
        })

        // iHtmlEditBasicVO is lateinit. It must be read here, before the data request and before
        // any event handler compares module types and IDs.
        iHtmlEditBasicVO = params.serializable()
        // This may be null on first entry. It is passed to toObtainData as the previous data.
        mHtmlDetailVO = params.serializableAnyI()

        mSwitchPan = findViewById(R.id.switch_pan)
        // Whenever the keyboard hides, the switch panel is hidden too.
        KeyboardUtil.attach(this, mSwitchPan) { isShowing: Boolean ->
            if (!isShowing) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(mSwitchPan)
            }
        }
        // The editor gives up focus while the panel takes it, and takes focus back otherwise.
        KPSwitchConflictUtil.attach(mSwitchPan, null, aztecText) { switchView, focus ->
            if (focus) {
                aztecText.clearFocus()
            } else {
                aztecText.requestFocus()
            }
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        getToolbar()?.background = ContextCompat.getDrawable(this, R.drawable.toolbar_bg)
        this.getToolbar()?.background?.alpha = 255
        // An integer in params, when present, is used as the title string resource. Otherwise the
        // default HTML edit title is used.
        toolbar?.setTitle(params.intAny() ?: R.string.html_edit_title, KToolbar.Location.Left)

        /**
         * 请求数据
         */
        mLoadingView.show {
            // toRequestHtmlData is passed as the loading view's action. Its outcome is handled by
            // onHtmlEditObtainEvent.
            toRequestHtmlData()
        }
    }

    /**
     * 请求数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHtmlEditObtainEvent(data: HtmlEditObtainEvent) {
        when (data.status) {
            RequestStateENUM.REQUEST_RUNNING -> {
                // A zero-delay show displays the loading view at once while the request is
                // running.
                mLoadingView.show(0L) {}
            }
            // The event data replaces mHtmlDetailVO, and the same HTML is loaded into both the
            // source view and the visual editor.
            RequestStateENUM.REQUEST_SUCCESS -> {
                mLoadingView.hide {}
                mHtmlDetailVO = data.data
                // When the data or its html is null, both editors are loaded with an empty string.
                val newValue = mHtmlDetailVO?.html ?: ""

                // Setup visual editor
                mAztec.visualEditor.enableCrashLogging(object : AztecExceptionHandler.ExceptionHandlerHelper {
                    override fun shouldLog(ex: Throwable): Boolean {
                        return true
                    }
                })
                mAztec.visualEditor.setCalypsoMode(false)

                // Setup html views
                mAztec.sourceEditor?.setCalypsoMode(false)
                mAztec.sourceEditor?.displayStyledAndFormattedHtml(newValue)
                // The plugin is added on every successful load.
                mAztec.addPlugin(CssUnderlinePlugin())

                // Setup content
                mAztec.visualEditor.fromHtml(newValue)

                // 原始数据更改
                mHtmlDetailVO?.html = mAztec.visualEditor.toHtml()
            }
            // On failure, the empty view shows a message built from the item title and offers a
            // retry that repeats the request.
            RequestStateENUM.REQUEST_FAILED -> {
                mEmptyView.show(
                    getString(R.string.html_data_request_failed, iHtmlEditBasicVO.iHtmlEditTitle),
                    completion = null
                ) {
                    toRequestHtmlData()
                }
            }
            else -> {
                // No other status is handled; it is only logged.
                LogUtil.e("待请求状态（该情况不可能出现）")
            }
        }
    }

    /**
     * 请求Html数据
     */
    private fun toRequestHtmlData() {
        // Passes the current detail object, which is null before the first success, to the
        // toObtainData extension.
        iHtmlEditBasicVO.toObtainData(this, mHtmlDetailVO)
    }


    /**
     * 菜单事件响应
     */
    override fun onMenuItemSelected(item: MenuItem) {
        super.onMenuItemSelected(item)
        // The panel and keyboard are hidden before any action runs.
        mSwitchPan?.let {
            KPSwitchConflictUtil.hidePanelAndKeyboard(it)
        }
        // The action runs 100 ms later, after the hide request has been issued.
        delay(100L) {
            val htmlEditData = mHtmlDetailVO
            // Without detail data there is nothing to act on, so only a toast is shown.
            if (htmlEditData == null) {
                Toast.makeText(this@HtmlEditActivity, R.string.html_edit_toast_node_data, Toast.LENGTH_SHORT).show()
                return@delay
            }
            // The current editor HTML is copied into the detail first, so save, preview and
            // approval all see the latest text.
            htmlEditData.toChangeData(mAztec.visualEditor.toHtml())
            when (item.itemId) {
                R.id.save_id -> {
                    LogUtil.e("待保存数据, $iHtmlEditBasicVO")
                    // htmlEditData and mHtmlDetailVO are the same object here. A successful save
                    // is answered by onHtmlEditSavedEvent.
                    iHtmlEditBasicVO.toSaveData(this@HtmlEditActivity, mHtmlDetailVO)
                }
                R.id.preview_id -> {
                    LogUtil.e("HtmlEditActivity ${iHtmlEditBasicVO} $htmlEditData")
                    // The opened screen's bundle is tagged with the PREVIEW display type.
                    iHtmlEditBasicVO.toPreviewHtmlData(htmlEditData) { route, bundle -> toOpenActivity(route, bundle.apply { serializableIII(DetailDisplayTypeENUM.PREVIEW) }) }
                }
                R.id.approval_id -> {
                    // An ApprovalEvent that matches this module type and ID later closes the
                    // activity in onApprovalEvent.
                    iHtmlEditBasicVO.toApprovalData(this@HtmlEditActivity, htmlEditData)
                }
                else -> {

                }
            }
        }
    }

    /**
     * 基本数据更改事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBasicEditedEvent(data: BasicEditedEvent) {
        // Only replaces the basic data when both module type and ID match the current item. Later
        // save and approval calls then use the edited data.
        val liveEditVO = data.data ?: return
        // 保证只接受当前 HtmlEdit 模块数据
        if (iHtmlEditBasicVO.iHtmlEditModuleTypeENUM != liveEditVO.iHtmlEditModuleTypeENUM) {
            return
        }
        // 保证只接收当前 HtmlEdit 相关数据
        if (iHtmlEditBasicVO.iHtmlEditID != liveEditVO.iHtmlEditID) {
            return
        }
        // 校正 IHtmlEdit 数据
        iHtmlEditBasicVO = liveEditVO
    }

    /**
     * 保存事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHtmlEditSavedEvent(data: HtmlEditSavedEvent) {
        // This event is not filtered by module type or ID. Any successful save event calls onSaved
        // and switches to the saved menu.
        if (!data.success) {
            return
        }
        mHtmlDetailVO?.onSaved()
        this.getToolbar()?.menu?.clear()
        this.getToolbar()?.inflateMenu(R.menu.html_edit_menu_saved)
    }

    /**
     * Closes the editor only when both module type and ID match the current item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApprovalEvent(data: ApprovalEvent) {
        // 保证只接受当前 HtmlEdit 模块数据
        if (iHtmlEditBasicVO.iHtmlEditModuleTypeENUM != data.data.iHtmlEditModuleTypeENUM) {
            return
        }
        // 保证只接收当前 HtmlEdit 相关数据
        if (iHtmlEditBasicVO.iHtmlEditID != data.data.iHtmlEditID) {
            return
        }
        finish()
    }

    /**
     * None of the Aztec toolbar callbacks in this class does more than log.
     */
    override fun onToolbarCollapseButtonClicked() {
        LogUtil.e("HtmlEditActivity onToolbarCollapseButtonClicked")
    }

    override fun onToolbarExpandButtonClicked() {
        LogUtil.e("HtmlEditActivity onToolbarExpandButtonClicked")
    }

    override fun onToolbarFormatButtonClicked(format: ITextFormat, isKeyboardShortcut: Boolean) {
        LogUtil.e("HtmlEditActivity onToolbarFormatButtonClicked")
    }

    override fun onToolbarHeadingButtonClicked() {
        LogUtil.e("HtmlEditActivity onToolbarHeadingButtonClicked")
    }

    override fun onToolbarHtmlButtonClicked() {
        LogUtil.e("HtmlEditActivity onToolbarHtmlButtonClicked")
    }

    override fun onToolbarListButtonClicked() {
        LogUtil.e("HtmlEditActivity onToolbarListButtonClicked")
    }

    /**
     * Returns false after logging.
     */
    override fun onToolbarMediaButtonClicked(): Boolean {
        LogUtil.e("HtmlEditActivity onToolbarMediaButtonClicked")
        return false
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The checked state of the tapped item is flipped. A null item stays unchecked and falls
        // through to return false.
        item?.isChecked = !(item?.isChecked ?: false)

        when (item?.itemId) {
            R.id.gallery_local_photo -> {
                // Each of the three sources first toggles the media toolbar and then starts its
                // picker. Unknown ids return false.
                mAztec.toolbar.toggleMediaToolbar()
                toSelectImageWithLocal()
                return true
            }
            R.id.gallery_personal_library_photo -> {
                mAztec.toolbar.toggleMediaToolbar()
                // 个人图片库（选择）
                mNetworkImgLauncher?.launch(MaterialLibTypeENUM.person.name)
                return true
            }
            R.id.gallery_common_library_photo -> {
                mAztec.toolbar.toggleMediaToolbar()
                // 公共图片库（选择）
                mNetworkImgLauncher?.launch(MaterialLibTypeENUM.common.name)
                return true
            }
        }
        return false
    }

    /**
     * 本地图片选择
     */
    private fun toSelectImageWithLocal() {
        // The local album opens only after both permission helpers run their callbacks for
        // WRITE_EXTERNAL_STORAGE.
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        this.permission(R.string.permission_html_photo_select_file, permissions) {
            this.toCheckPermissions(permissions, false) {
                // null is a valid input because the local contract ignores it.
                mLocalImgLauncher.launch(null)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Applies the same toolbar background and full alpha as onParseViewComplete each time the
        // screen resumes.
        getToolbar()?.background = ContextCompat.getDrawable(this, R.drawable.toolbar_bg)
        this.getToolbar()?.background?.alpha = 255
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressedNeedBack(): Boolean {
        // The current editor HTML is written into the detail before isLocalData is checked.
        mHtmlDetailVO?.toChangeData(mAztec.visualEditor.toHtml())
        // For local data, back is consumed and a dialog is shown instead. The negative button
        // closes without saving, and the positive button saves but stays on the screen.
        if (mHtmlDetailVO?.isLocalData == true) {
            var mAlertDialog: KDialog? = dialog {
                setTitle(R.string.k_alert_title)
                setMessage(R.string.html_edit_exit_tip)
                setNegativeButton(R.string.html_edit_exit_tip_negative) { _, _, _ ->
                    finish()
                }
                setPositiveButton(R.string.html_edit_exit_tip_positive) { _, _, _ ->
                    iHtmlEditBasicVO.toSaveData(this@HtmlEditActivity, mHtmlDetailVO)
                }
            }?.create()
            // If building the dialog returns null, nothing is shown, but back is still consumed by
            // the return false below.
            if (mAlertDialog != null) {
                mAlertDialog.show()
                // The discard button text is colored red after the dialog is shown.
                mAlertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.RED)
            }
            return false
        }
        // For data that is not local, or when there is no detail, back handling is left to the
        // base class.
        return super.onBackPressedNeedBack()
    }
}
